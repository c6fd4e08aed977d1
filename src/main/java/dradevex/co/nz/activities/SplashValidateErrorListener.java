/*
 * Handles a failed authentication check on the splash screen by logging the message and fading out
 * with false. Unlike the token error path, it makes no attempt to refresh the session.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashValidateErrorListener implements Response.ErrorListener {

    final SplashScreenActivity activity;

    SplashValidateErrorListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("SplashScreenActivity", "onErrorResponse: " + error.getMessage());
        //stop animations and continue with app
        activity.fadeOutAndProceed(false);
    }
}
