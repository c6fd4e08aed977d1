/*
 * Completes Facebook login once the verification request succeeds. It restores the user session
 * from the held Authentication's user, like and product together with the response, marks the
 * session logged in, and finishes the activity with RESULT_OK and logged_in true.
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

class FacebookLoginSuccessListener implements Response.Listener<String> {

    final FacebookLoginActivity activity;

    final Authentication authentication;

    FacebookLoginSuccessListener(FacebookLoginActivity facebookLoginActivity, Authentication authentication) {
        activity = facebookLoginActivity;
        this.authentication = authentication;
    }

    @Override
    public void onResponse(String response) {

        handleFacebookResponse(response);
    }

    public void handleFacebookResponse(String response) {
        Log.d(FacebookLoginActivity.TAG, "onResponse: " + response);
        // setLoggedIn runs only after restoreUserSession returns, so a JSONException never marks
        // the user logged in.
        try {

            //restore the session
            AppUtils.restoreUserSession(authentication.getUser(), authentication.getLike(),
                    authentication.getProduct(), FacebookLoginActivity.TAG, response);

            //everything was valid
            SessionManager.getInstance().setLoggedIn(true);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("logged_in", true);
            activity.setResult(Activity.RESULT_OK, returnIntent);

            activity.progressDialog.dismiss();
            activity.finish();
        } catch (JSONException error) {
            error.printStackTrace();
            activity.progressDialog.dismiss();
            activity.finish();

            Log.d(FacebookLoginActivity.TAG, error.getMessage());
        }
    }
}
