/*
 * Handles a failed session refresh on the splash screen. It logs the error message and any server
 * body, then calls fadeOutAndProceed with false; the success paths make the same call with true.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashRefreshErrorListener implements Response.ErrorListener {

    final SplashScreenActivity activity;


    SplashRefreshErrorListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("SplashScreenActivity", "onErrorResponse send refresh: " + error.getMessage());
        // A timeout or lost connection gives no network response, so the body is logged only when
        // one exists.
        if (error.networkResponse != null) {
            Log.d("SplashScreenActivity", "onErrorResponse: send refresh " + new String(error.networkResponse.data));
        }
        Log.d("SplashScreenActivity", "Refresh token not valid");
        //just stop animations and continue to app
        activity.fadeOutAndProceed(false);
    }
}
