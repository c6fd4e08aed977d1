/*
 * Expands the image module's panel on a tap. The expandable content is made visible first, then
 * the panel toggles, with the tapped view passed as the handle.
 */
package dradevex.co.nz.modules;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {

    final ImageModuleHolder holder;
    final ImageModuleRenderer renderer;

    ShowMoreClickListener(ImageModuleHolder holder, ImageModuleRenderer renderer) {
        this.holder = holder;
        this.renderer = renderer;
    }

    @Override
    public void onClick(View view) {
        holder.expandableContent.setVisibility(View.VISIBLE);
        holder.expandablePanel.performToggle(view);
    }
}
