/*
 * First step of registration. It stores the returned user info in LikeManager and then asks the
 * activity to authenticate the new account.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.models.UserInfo;

class RegisterResponseListener implements Response.Listener {

    private final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleRegisterResponse((String) response);
    }

    public void handleRegisterResponse(String response) {
        Log.d("RegisterActivity", "onResponse register request");
        Gson gson = new Gson();
        // The body is parsed straight into a UserInfo. An empty body stores null.
        LikeManager.getInstance().setUserInfo(gson.fromJson(response, UserInfo.class));

        // Authentication runs only after the user info is stored, so LikeManager already holds it
        // when the next request starts.
        activity.authenticate();
    }
}
