/*
 * Handles a successful token check on the splash screen, using the user, like and product values
 * given at construction. If the session restores from the response, the splash fades out and
 * proceeds with true. A JSONException is treated as an expired token and triggers a session
 * refresh, the same step the token error listener takes.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;

import dradevex.co.nz.utils.AppUtils;

class SplashTokenResponseListener implements Response.Listener<String> {

    final SplashScreenActivity activity;

    final String user;
    final String like;
    final String product;

    SplashTokenResponseListener(SplashScreenActivity splashScreenActivity, String user, String like, String product) {
        activity = splashScreenActivity;

        this.user = user;
        this.like = like;
        this.product = product;
    }

    @Override
    public void onResponse(String response) {

        handleTokenResponse(response);
    }

    public void handleTokenResponse(String response) {
        Log.d("SplashScreenActivity", "onResponse: " + response);
        try {

            AppUtils.restoreUserSession(user, like, product, "SplashScreenActivity", response);

            Log.d("SplashScreenActivity", "access token valid, user link valid");

            //everything was valid
            activity.fadeOutAndProceed(true);
        } catch (JSONException e) {
            if (e != null) {
                Log.d("SplashScreenActivity", "*" + e.getMessage());
            }

            Log.d("SplashScreenActivity", "access token expired, user link no valid anymore");

            //if it expires the token. refresh it
            activity.refreshSession();
        }
    }
}
