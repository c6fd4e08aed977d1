/*
 * Receives the result of the image load for an existing entry in the preview fragment and sets the
 * image side of the two-flag loading gate. An error and a response with a bitmap both mark the
 * image ready, so a failed image still lets the loading bar clear once the audio is prepared. Only
 * a response with a bitmap displays anything.
 */
package dradevex.co.nz.crowdsource.capture;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {

    final CrowdSourcePreviewFragment owner;

    ImageLoadListener(CrowdSourcePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors count as finished, so a missing image does not keep the loading bar up forever.
        owner.imageReady = true;
        Log.d(CrowdSourcePreviewFragment.TAG, "Audio is " + owner.audioReady + " and image is " + owner.imageReady);
        if (owner.audioReady && owner.imageReady) {
            Log.d(CrowdSourcePreviewFragment.TAG, "Image finished");
            owner.onMediaLoaded();
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A callback counts as ready only if it has a bitmap, whether it is immediate or later.
        if (response.getBitmap() != null) {
            owner.imageReady = true;
            owner.previewImage.displayBitmap(response.getBitmap());
            Log.d(CrowdSourcePreviewFragment.TAG, "Audio is " + owner.audioReady + " and image is " + owner.imageReady);
            if (owner.audioReady && owner.imageReady) {
                Log.d(CrowdSourcePreviewFragment.TAG, "Image finished");
                owner.onMediaLoaded();
            }
        }
    }
}
