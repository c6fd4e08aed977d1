/*
 * Opens or closes the audio module's extra tracks on a show-more tap, first making the hidden
 * content visible, then running the panel's toggle.
 */
package dradevex.co.nz.modules;

import android.view.View;

class AudioShowMoreListener implements View.OnClickListener {
    final ExpandableItemsHolder holder;
    final AudioModuleRenderer renderer;

    AudioShowMoreListener(ExpandableItemsHolder h, AudioModuleRenderer r){
        this.holder = h;
        this.renderer = r;
    }

    @Override
    public void onClick(View v) {
        this.holder.expandableContent.setVisibility(View.VISIBLE);
        this.holder.panel.performToggle(v);
    }
}
