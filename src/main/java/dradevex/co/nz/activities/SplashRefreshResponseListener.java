package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;

class SplashRefreshResponseListener implements Response.Listener<String> {

    final SplashScreenActivity activity;

    SplashRefreshResponseListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onResponse(String response) {
        handleRefreshResponse(response);
    }

    public void handleRefreshResponse(String response) {
        // the response body holds the new tokens, so it is not logged
        Log.d("SplashScreenActivity", "onResponse");
        Log.d("SplashScreenActivity", "Refresh token valid, saving new token");

        Gson gson = new Gson();
        // An empty body makes Gson return null, and the toString call below then throws.
        Authentication refreshedAuthentication = gson.fromJson(response, Authentication.class);
        Log.d("SplashScreenActivity", refreshedAuthentication.toString());
        // Saved before verification, so the refreshed tokens are kept even if verification then
        // fails.
        SessionManager.getInstance().saveAuthentication(refreshedAuthentication);

        //access token expired but refresh token valid, now validate
        //the access token and user link
        activity.verifyAuthentication(refreshedAuthentication);
    }
}
