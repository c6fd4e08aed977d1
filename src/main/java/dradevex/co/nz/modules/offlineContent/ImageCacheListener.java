/*
 * Image-loader listener for one offline image that reports to the owner on completion,
 * cancellation and failure alike. Each outcome calls onImageDownloaded once, so the owner hears
 * back for every image it asked for, whether or not the image arrived.
 */
package dradevex.co.nz.modules.offlineContent;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageCacheListener extends ImageViewLoadingListener {

        final OfflineContentTask owner;

        ImageCacheListener(OfflineContentTask offlineContentTask, ImageView imageView) {
            super(imageView);
            this.owner = offlineContentTask;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The logged count is read before onImageDownloaded runs, so it shows the value from
            // before this image.
            Log.d(OfflineContentTask.TAG, "Caching image success "+owner.imagesDownloaded+"/"+owner.images.size());
            owner.onImageDownloaded();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load is reported the same way as a finished one.
            Log.d(OfflineContentTask.TAG, "IMAGE CANCELED IN OFFLINE CONTENT");
            owner.onImageDownloaded();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Log.d(OfflineContentTask.TAG, "IMAGE FAILED IN OFFLINE CONTENT");
            owner.onImageDownloaded();
        }
    }
