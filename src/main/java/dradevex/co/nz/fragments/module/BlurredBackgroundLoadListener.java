/*
 * Turns a Volley image response into a BitmapDrawable built with the gallery fragment's resources
 * and hands it to setBackgroundImage; load errors are ignored, so the background stays as it was.
 */
package dradevex.co.nz.fragments.module;

import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class BlurredBackgroundLoadListener implements ImageLoader.ImageListener {
    final ModuleGalleryFragment fragment;

    BlurredBackgroundLoadListener(ModuleGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // Volley can call back before the bitmap is ready, so responses without one are skipped
        // until a bitmap arrives.
        if (imageContainer.getBitmap() == null) {
            return;
        }
        BitmapDrawable background = new BitmapDrawable(fragment.getResources(), imageContainer.getBitmap());
        fragment.setBackgroundImage(background);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {}
}
