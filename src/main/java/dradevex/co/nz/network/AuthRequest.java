/*
 * Adds an Authorization header, built from a token type and token, to a request with default
 * headers. The token can be replaced before the request is sent again.
 */
package dradevex.co.nz.network;

import com.android.volley.Response;

import java.util.Map;

public class AuthRequest extends HeaderRequest {

    protected String tokenType;
    protected String token;

    public AuthRequest(int method, String url, Response.ErrorListener errorListener,
                       Response.Listener<String> listener, String token_type,
                       String auth_token) {
        super(method, url, errorListener, listener);
        tokenType = token_type;
        token = auth_token;
    }

    @Override
    public Map<String, String> getHeaders() {
        // put replaces any earlier value, so a token changed by setToken wins; type Bearer and
        // token abc give "Bearer abc". HeaderRequest's addAuthHeaders step is not run here.
        headers.put("Authorization", tokenType + " " + token);
        return headers;
    }

    public void setToken(String authToken) {
        token = authToken;
    }

}
