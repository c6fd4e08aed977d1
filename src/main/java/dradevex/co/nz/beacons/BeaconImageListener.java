/*
 * Receives the result of loading a beacon's image and posts its system notification through
 * BeaconNotifier. On success the bitmap becomes the large icon; when loading fails the
 * notification is posted with no icon.
 */
package dradevex.co.nz.beacons;

import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import dradevex.co.nz.manager.ApplicationManager;

class BeaconImageListener implements ImageLoader.ImageListener {
    final BeaconNotifier notifier;
    final Intent intent;
    final BeaconObject beacon;
    final ApplicationManager manager;

    BeaconImageListener(BeaconNotifier notifier, Intent intent, BeaconObject beacon, ApplicationManager manager) {
        this.notifier = notifier;
        this.intent = intent;
        this.beacon = beacon;
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        notifier.postNotification(intent, beacon, manager, null);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        // Volley's ImageLoader can call this first with isImmediate true and no bitmap while the
        // request runs; the null checks skip that call and post only once a bitmap arrives.
        if (imageContainer != null) {
            if (imageContainer.getBitmap() != null) {
                //Build Large Icon from bitmap
                Bitmap bitmap = imageContainer.getBitmap();
                //Post Notification
                notifier.postNotification(intent, beacon, manager, bitmap);
            }
        }
    }
}
