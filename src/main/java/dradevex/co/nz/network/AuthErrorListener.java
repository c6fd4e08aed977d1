/*
 * Wraps a caller's error listener for an authenticated request and adds a reauthentication step
 * before errors are passed on. An error whose response body contains the text 401 starts a
 * ReauthTask, with this object as its ReauthListener. Any other error, including one with no body,
 * goes straight to the wrapped listener. While reauthentication runs, the triggering error is kept
 * in authError. On success, the same request gets the session's current token and is queued again.
 * On failure, the kept error is handed on.
 */
package dradevex.co.nz.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dradevex.co.nz.auth.ReauthListener;
import dradevex.co.nz.manager.ReauthTask;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;

public class AuthErrorListener implements Response.ErrorListener, ReauthListener {

    private final static String TAG = AuthErrorListener.class.getSimpleName();
    private static final CharSequence UNAUTHORIZED_CODE = "401";

    private final AuthRequest request;
    private final Response.ErrorListener errorListener;

    private String tokenType;
    private String token;
    /**
     * Set only when a 401 starts reauthentication, so onReauthFailed can report that exact error.
     */
    private VolleyError authError;

    public AuthErrorListener(AuthRequest req, Response.ErrorListener listener, String authTokenType, String authToken) {
        request = req;
        errorListener = listener;
        token = authToken;
        tokenType = authTokenType;
    }

    /**
     * Rebuilds a fresh request of the same kind with the token this listener was built with. It
     * uses this listener as the error listener, so a repeated 401 goes through reauthentication
     * again; a POST keeps its original FormParams.
     */
    public void retry() {
        AuthRequest retryRequest;
        if (request instanceof AuthPostRequest) {
            retryRequest = new AuthPostRequest(request.getUrl(), this, request.getListener(),
                    ((AuthPostRequest) request).getFormParams(), tokenType, token);
        } else if (request instanceof AuthDeleteRequest) {
            retryRequest = new AuthDeleteRequest(request.getUrl(), this, request.getListener(),
                    tokenType, token);
        } else {
            retryRequest = new AuthGetRequest(request.getUrl(), this, request.getListener(), tokenType, token);
        }
        RequestManager.getInstance().addToRequestQueue(retryRequest, request.getTag(), null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(TAG, "onErrorResponse");
        // The body is inspected as text only when the error, its network response and the response
        // data are all present; otherwise the error cannot be classified.
        boolean hasBody = error != null && error.networkResponse != null && error.networkResponse.data != null;
        if (hasBody) {
            String errStr = new String(error.networkResponse.data);
            // A plain substring test, so a body such as {"code":401} counts as unauthorized
            // wherever the digits appear.
            if (errStr.contains(UNAUTHORIZED_CODE)) {
                authError = error;
                new ReauthTask(this).start();
            } else {
                errorListener.onErrorResponse(error);
            }
        } else {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Reauthentication failed: the wrapped listener gets the original 401.
     */
    @Override
    public void onReauthFailed() {
        Log.d(TAG, "onAuthenticationFailure");
        errorListener.onErrorResponse(authError);
    }

    @Override
    public void onReauthSucceeded() {
        Log.d(TAG, "onAuthenticationSuccess");
        Log.d(TAG, "sending request");
        // The request object itself is reused, so setToken must run before queuing for getHeaders
        // to send the new token.
        request.setToken(SessionManager.getInstance().getAuthToken());
        RequestManager.getInstance().addToRequestQueue(request, request.getTag(), null);
    }
}
