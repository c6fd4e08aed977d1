/*
 * Handles a successful login request. It parses the body into an Authentication, stores it in
 * SessionManager, and passes it to the activity to continue the login.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;

class LoginSuccessListener implements Response.Listener {

    private final LoginActivity activity;

    LoginSuccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleLoginResponse((String) response);

    }

    public void handleLoginResponse(String response) {
            Log.d(LoginActivity.TAG, "onResponse: " + response);

            Gson gson = new Gson();
            // An empty body makes fromJson return null, and the toString() call on the next line
            // then throws NullPointerException.
            Authentication authentication = (gson.fromJson(response, Authentication.class));
            Log.d(LoginActivity.TAG, authentication.toString());
            // The authentication is stored in SessionManager before onAuthenticated runs, so it is
            // already held there when the activity continues.
            SessionManager.getInstance().setAuthentication(authentication);

            activity.onAuthenticated(authentication);
    }
}
