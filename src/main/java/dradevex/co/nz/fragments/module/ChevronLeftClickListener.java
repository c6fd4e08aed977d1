package dradevex.co.nz.fragments.module;

import android.view.View;

/**
 * Forwards left chevron taps to the host listener set in onAttach.
 */
class ChevronLeftClickListener implements View.OnClickListener {

    final
    ModuleImageDetailFragment fragment;

    ChevronLeftClickListener(ModuleImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onOpen(); // Call left chevron click behaviour defined in the implementing class.
    }
}
