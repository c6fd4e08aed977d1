/*
 * Handles a failed token check request on the splash screen by logging the error and asking the
 * activity to refresh the session. Every failure, whether from the network or the server, takes
 * this same path.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashTokenErrorListener implements Response.ErrorListener {

    final SplashScreenActivity activity;

    SplashTokenErrorListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("SplashScreenActivity", "onErrorResponse: " + error.getMessage());
        Log.d("SplashScreenActivity", "access token expired, user link no valid anymore");

        //if it expires the token. refresh it
        activity.refreshSession();
    }
}
