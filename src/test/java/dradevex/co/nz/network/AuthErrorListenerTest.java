/*
 * Tests, under Robolectric and against the API that AppRun.api() returns, how AuthErrorListener
 * handles an expired access token. When renewal works, the request must be answered; when it
 * fails, the 401 must reach the caller's error listener. Each test first signs in with a password
 * grant and stores the returned Authentication in SessionManager. It then expires that access
 * token on the API and sends the user request. The ok and err listeners write into one-slot
 * arrays, and the waits poll those arrays.
 */
package dradevex.co.nz.network;

import static org.junit.Assert.*;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.network.params.FormParams;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorListenerTest {
    /**
     * Hold the latest success body and the latest error; null means nothing has arrived yet, and
     * each wait depends on that.
     */
    private final String[] answer = new String[1];
    private final VolleyError[] failure = new VolleyError[1];
    private final Response.Listener<String> ok = response -> answer[0] = response;
    private final Response.ErrorListener err = error -> failure[0] = error;

    private Authentication signIn() throws Exception {
        FormParams params = new FormParams();
        params.addParam("grant_type", "dradevex");
        params.addParam("username", "bob@example.com");
        params.addParam("password", "builder123");
        RequestManager.getInstance().addToRequestQueue(new PostFormRequest(AppConstants.API_URL + "oauth", err, ok, params), "test", null);
        // Stops waiting once either listener has fired, or after 10000 units of AppRun's timeout.
        // If neither fires, answer[0] stays null and the Gson parse below yields null.
        AppRun.idleUntil(() -> answer[0] != null || failure[0] != null, 10000);
        Authentication auth = new Gson().fromJson(answer[0], Authentication.class);
        SessionManager.getInstance().setAuthentication(auth);
        // Cleared so the wait in sendUserRequest does not end at once on the sign-in body still
        // held here.
        answer[0] = null;
        return auth;
    }

    private void sendUserRequest(String token) throws Exception {
        String user = SessionManager.getInstance().getUserLink();
        // Starts the request through the listener's retry(), with the same err listener on both.
        // The test then expects either the user's JSON in answer[0] or an error in failure[0].
        new AuthErrorListener(new AuthGetRequest(user, err, ok, "Bearer", token), err, "Bearer", token).retry();
        AppRun.idleUntil(() -> answer[0] != null || failure[0] != null, 10000);
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestResent() throws Exception {
        ApiStandIn api = AppRun.api();
        AppRun.device();
        Authentication old = signIn();
        api.expireToken(old.getAccessToken());
        sendUserRequest(old.getAccessToken());
        assertNull(failure[0]);
        assertTrue(answer[0].contains("bob@example.com"));
        assertNotEquals(old.getAccessToken(), SessionManager.getInstance().getAuthToken());
    }

    @Test
    public void failedRenewalHandsTheCallerThe401() throws Exception {
        ApiStandIn api = AppRun.api();
        AppRun.device();
        Authentication old = signIn();
        api.expireToken(old.getAccessToken());
        // Saves a copy of the sign-in result whose refresh token is swapped for "unknown" by a
        // text replace on its JSON. Any renewal with it is refused, so the original 401 should be
        // what reaches err.
        SessionManager.getInstance().saveAuthentication(new Gson().fromJson(new Gson().toJson(old)
                .replace(old.getRefreshToken(), "unknown"), Authentication.class));
        sendUserRequest(old.getAccessToken());
        assertNull(answer[0]);
        assertTrue(new String(failure[0].networkResponse.data).contains("401"));
    }
}
