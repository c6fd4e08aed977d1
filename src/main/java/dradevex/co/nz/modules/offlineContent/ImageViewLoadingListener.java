/*
 * Base image-loading listener that keeps the ImageView handed to it, so subclasses can reach that
 * view.
 */
package dradevex.co.nz.modules.offlineContent;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageViewLoadingListener extends SimpleImageLoadingListener {

    protected ImageView imageView;

    public ImageViewLoadingListener(ImageView imageView) {
        this.imageView = imageView;
    }
}
