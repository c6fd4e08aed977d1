/*
 * Finishes a splash authentication check on success. The response and the user, like and product
 * of the Authentication given at construction are used to restore the session, after which the
 * splash proceeds with true.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;

import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.utils.AppUtils;

//listeners for validate auth response
class SplashValidateResponseListener implements Response.Listener<String> {

    final SplashScreenActivity activity;
    final Authentication authentication;

    SplashValidateResponseListener(SplashScreenActivity splashScreenActivity, Authentication authentication) {
        activity = splashScreenActivity;
        this.authentication = authentication;
    }

    @Override
    public void onResponse(String response) {
        handleAuthResponse(response);
    }

    public void handleAuthResponse(String response) {
        Log.d("SplashScreenActivity", "onResponse: " + response);
        try {
            // This is logged before the restore, so it appears even when restoring then fails.
            Log.d("SplashScreenActivity", "access token valid, user link valid");

            AppUtils.restoreUserSession(authentication.getUser(), authentication.getLike(), authentication.getProduct(), "SplashScreenActivity", response);

            //everything was valid
            activity.fadeOutAndProceed(true);
        } catch (JSONException e) {
            Log.d("SplashScreenActivity", e.getMessage());

            //stop animations and continue with app
            activity.fadeOutAndProceed(false);
        }
    }
}
