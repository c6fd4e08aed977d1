/*
 * Finishes a login once the authentication request has been answered. It rebuilds the user session
 * from the response body and the user, like and product values held in the Authentication it was
 * built with. It then marks the session logged in and hands LoginActivity a result with a
 * "logged_in" extra.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.utils.AppUtils;

class AuthenticationSaveListener implements Response.Listener {

    private final LoginActivity activity;
    private final Authentication authentication;

    AuthenticationSaveListener(LoginActivity activity, Authentication authentication) {
        this.activity = activity;
        this.authentication = authentication;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands the body over as Object, and the cast requires it to be a String; any other
        // type throws ClassCastException.
        handleAuthenticationResponse((String) response);
    }

    public void handleAuthenticationResponse(String response) {
        Log.d(LoginActivity.TAG, "onResponse: " + response);
        try {
            // If restoreUserSession throws JSONException, setLoggedIn is skipped. The catch branch
            // then returns RESULT_CANCELED with logged_in false.
            AppUtils.restoreUserSession(authentication.getUser(), authentication.getLike(), authentication.getProduct(), LoginActivity.TAG, response);

            SessionManager.getInstance().setLoggedIn(true);

            // The progress dialog is dismissed on both paths before finishActivity.
            activity.progressDialog.dismiss();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("logged_in", true);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finishActivity();

        } catch (JSONException ex) {
            Log.d(LoginActivity.TAG, ex.getMessage());
            activity.progressDialog.dismiss();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("logged_in", false);
            activity.setResult(Activity.RESULT_CANCELED, returnIntent);
            activity.finishActivity();
        }
    }
}
