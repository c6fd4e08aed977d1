/*
 * Shows a Volley-loaded high-resolution bitmap in the detail fragment's full-screen image view and
 * makes that view visible; errors leave the view unchanged.
 */
package dradevex.co.nz.fragments.module;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class FullImageLoadListener implements ImageLoader.ImageListener {

    final
    ModuleImageDetailFragment fragment;

    FullImageLoadListener(ModuleImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {}

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // The view is made visible only once a real bitmap exists, so an empty response changes
        // nothing.
        if(imageContainer != null && imageContainer.getBitmap() != null) {
            fragment.fullScreenImage.setImageBitmap(imageContainer.getBitmap());
            fragment.fullScreenImage.setVisibility(View.VISIBLE);
        }
    }
}
