/*
 * Opens the image module's full gallery when tapped. It reaches the renderer, context and module
 * through the expand listener, which installs this listener once the panel has expanded.
 */
package dradevex.co.nz.modules;

import android.view.View;

class ShowAllClickListener implements View.OnClickListener {

    final ImageModuleExpandListener expandListener;

    ShowAllClickListener(ImageModuleExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void onClick(View view) {
        expandListener.holder.renderer.openGallery(expandListener.context, expandListener.module);
    }
}
