/*
 * Polls for a location fix on the splash screen. Once both coordinates differ from -1 it stops
 * polling, loads nearby content and hides the trouble text; otherwise, with network, it
 * reschedules itself, and without network falls back to offline content.
 */
package dradevex.co.nz.activities;

import android.util.Log;
import android.view.View;

import dradevex.co.nz.manager.UserLocationManager;
import dradevex.co.nz.utils.AppUtils;

class LocationPollRunnable implements Runnable {
    final SplashScreenActivity activity;

    LocationPollRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UserLocationManager.getInstance().getLatitude() != -1 &&
                UserLocationManager.getInstance().getLongitude() != -1) {
            // Drops any pending post of locationPoll so no further poll runs after nearby content
            // starts loading.
            activity.handler.removeCallbacks(activity.locationPoll);
            activity.loadNearbyContent();
            activity.locationTroubleText.setVisibility(View.GONE);
        } else {
            if (AppUtils.isNetworkAvailable(activity)) {
                Log.d("SplashScreenActivity", "Location not found..");
                // Schedules locationPoll again after 500 ms. pollAttempts counts attempts, and
                // the trouble text appears at exactly the 15th.
                activity.handler.postDelayed(activity.locationPoll, 500L);
                activity.pollAttempts += 1;
                if (activity.pollAttempts == 15) {
                    activity.locationTroubleText.setVisibility(View.VISIBLE);
                }
            } else {
                // Without network no new post is made, so polling ends here.
                activity.loadOfflineContent();
            }
        }
    }
}
