/*
 * Builds an authenticated HTTP POST whose body fields come from a FormParams object. The same
 * FormParams is exposed so AuthErrorListener.retry can rebuild an identical POST.
 */
package dradevex.co.nz.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

import dradevex.co.nz.network.params.FormParams;

public class AuthPostRequest extends AuthRequest {

    private final FormParams formParams;
    private String initialTokenType;
    private String initialToken;

    public AuthPostRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, FormParams params, String token_type,
                        String auth_token) {
        super(Request.Method.POST, url, errorListener, listener, token_type, auth_token);
        formParams = params;
        this.initialTokenType = token_type;
        this.initialToken = auth_token;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // When params is null, the parent's getParams decides the body instead of the form map.
        return formParams != null ? formParams.getParams() : super.getParams();
    }

    public FormParams getFormParams() {
        return formParams;
    }
}
