package dradevex.co.nz.fragments.module;

import android.view.View;

/**
 * Forwards right chevron taps to the host listener set in onAttach.
 */
class ChevronRightClickListener implements View.OnClickListener {

    final
    ModuleImageDetailFragment fragment;

    ChevronRightClickListener(ModuleImageDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.listener.onClose(); // Call right chevron click behaviour defined in the implementing class.
    }
}
