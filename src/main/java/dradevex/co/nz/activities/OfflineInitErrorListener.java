/*
 * Counts a failed offline file request toward loadedCount just like a successful one, then calls
 * onOfflineFileLoaded, so failures still advance the offline load.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OfflineInitErrorListener implements Response.ErrorListener {
    final SplashScreenActivity activity;

    OfflineInitErrorListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadedCount += 1;
        activity.onOfflineFileLoaded();
        Log.d("SplashScreenActivity", "onErrorResponse: " + error.getMessage());
    }
}
