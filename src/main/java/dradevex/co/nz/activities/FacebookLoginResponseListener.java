/*
 * Handles the server's reply to a Facebook login. The body is parsed with Gson into an
 * Authentication, saved in the session manager and passed to the activity for verification. Any
 * exception along the way ends the activity with RESULT_OK and logged_in false, after dismissing
 * the progress dialog.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;

class FacebookLoginResponseListener implements Response.Listener<String> {

    final FacebookLoginActivity activity;

    FacebookLoginResponseListener(FacebookLoginActivity facebookLoginActivity) {
        activity = facebookLoginActivity;
    }

    @Override
    public void onResponse(String response) {
        handleLoginResponse(response);
    }

    public void handleLoginResponse(String response) {
        // the response body holds the tokens, so it is not logged
        Log.d(FacebookLoginActivity.TAG, "onResponse");
        try {

            Gson gson = new Gson();
            Authentication authentication = gson.fromJson(response, Authentication.class);
            // An empty body makes Gson return null, so this toString call throws and control moves
            // to the catch below.
            Log.d(FacebookLoginActivity.TAG, authentication.toString());
            // Saved before verification starts, so the tokens are already stored whatever
            // verification then does.
            SessionManager.getInstance().saveAuthentication(authentication);

            //proceed with verification
            activity.tryToGetLoginVerifyResponse(authentication);
        } catch (Exception exception) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("logged_in", false);
            activity.setResult(Activity.RESULT_OK, returnIntent);

            activity.progressDialog.dismiss();
            activity.finish();
        }
    }
}
