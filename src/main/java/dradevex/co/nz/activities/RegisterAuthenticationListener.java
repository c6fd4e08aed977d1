/*
 * Completes registration once the follow-up authentication succeeds. It parses and stores the
 * Authentication, marks the session logged in, and finishes RegisterActivity with a "logged_in"
 * true result.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;

class RegisterAuthenticationListener implements Response.Listener {

    private final RegisterActivity activity;

    RegisterAuthenticationListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleRegisterAuthenticationResponse((String) response);
    }

    public void handleRegisterAuthenticationResponse(String response) {
        Log.d("RegisterActivity", "onResponse: " + response);

        Gson gson = new Gson();
        // An empty body gives a null Authentication, and the toString() call below then throws
        // NullPointerException.
        Authentication authentication = (gson.fromJson(response, Authentication.class));
        Log.d("RegisterActivity", authentication.toString());
        SessionManager.getInstance().setAuthentication(authentication);

        SessionManager.getInstance().setLoggedIn(true);
        // The dialog may not exist on this screen, so it is only dismissed when set.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("logged_in", true);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        // Finishing with RESULT_OK and logged_in true tells the caller that registration also
        // signed the user in.
        activity.finish();
    }
}
