/*
 * When the splash screen's initialization request fails, it logs the message, clears
 * loadingStarted and falls back to offline content.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class InitErrorListener implements Response.ErrorListener {
    final SplashScreenActivity activity;

    InitErrorListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("SplashScreenActivity", "onErrorResponse: " + error.getMessage());
        // Clearing loadingStarted lets NetworkChangeListener start loading again once the network
        // comes back.
        activity.loadingStarted = false;
        activity.loadOfflineContent();
    }
}
