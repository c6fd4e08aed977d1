package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.Map;

import dradevex.co.nz.auth.ReauthListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.HttpHeaders;

/**
 * Renews the session's access token with its refresh token (POST oauth, grant_type=refresh_token,
 * client credentials as Basic auth) and saves the new tokens, then tells the listener.
 */
public class ReauthTask implements Response.Listener<String>, Response.ErrorListener {

    private static final String TAG = ReauthTask.class.getSimpleName();

    private final ReauthListener listener;

    public ReauthTask(ReauthListener listener) {
        this.listener = listener;
    }

    public void start() {
        RequestManager.getInstance().addToRequestQueue(refreshRequest(this, this), TAG, null);
    }

    /**
     * The refresh-token grant for the session's refresh token. The token endpoint wants the app's
     * client credentials, not the expired token.
     */
    public static PostFormRequest refreshRequest(Response.ErrorListener errorListener, Response.Listener<String> listener) {
        FormParams params = new FormParams();
        params.addParam("grant_type", "refresh_token");
        params.addParam("refresh_token", SessionManager.getInstance().getRefreshToken());
        return new PostFormRequest(AppConstants.API_URL + "oauth", errorListener, listener, params) {
            @Override
            public Map<String, String> getHeaders() {
                super.getHeaders();
                HttpHeaders.addClientAuthHeader(headers);
                return headers;
            }
        };
    }

    @Override
    public void onResponse(String response) {
        try {
            SessionManager.getInstance().saveAuthentication(new Gson().fromJson(response, Authentication.class));
        } catch (RuntimeException e) {
            Log.d(TAG, "unreadable token response: " + response);
            listener.onReauthFailed();
            return;
        }
        listener.onReauthSucceeded();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onReauthFailed();
    }
}
