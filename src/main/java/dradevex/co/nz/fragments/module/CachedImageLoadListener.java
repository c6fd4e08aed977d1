package dradevex.co.nz.fragments.module;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Receives the high-res image from the image loader's disk cache when offline. The loader has
 * already set the bitmap on the image view; failures leave the view as it was.
 */
class CachedImageLoadListener extends SimpleImageLoadingListener {

    final ModuleImageDetailFragment fragment;

    CachedImageLoadListener(ModuleImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.fullScreenImage.setVisibility(View.VISIBLE);
    }
}
