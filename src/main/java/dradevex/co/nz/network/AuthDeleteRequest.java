/*
 * Builds an HTTP DELETE request that carries an Authorization header; it only fixes the method and
 * passes the URL, listeners and token to AuthRequest.
 */
package dradevex.co.nz.network;

import com.android.volley.Request;
import com.android.volley.Response;

public class AuthDeleteRequest extends AuthRequest {

    public AuthDeleteRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                             String token_type, String auth_token) {
        super(Request.Method.DELETE, url, errorListener, listener, token_type, auth_token);
    }
}
