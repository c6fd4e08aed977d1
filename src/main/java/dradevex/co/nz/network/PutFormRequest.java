/*
 * Builds an HTTP PUT without an Authorization header, using the default headers. Its body fields
 * come from a FormParams map.
 */
package dradevex.co.nz.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

import dradevex.co.nz.network.params.FormParams;

public class PutFormRequest extends HeaderRequest {

    protected FormParams formParams;

    public PutFormRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> responseListener,
                           FormParams params) {
        super(Request.Method.PUT, url, errorListener, responseListener);
        formParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null FormParams defers to the parent's getParams; otherwise the form map supplies the
        // fields.
        return formParams != null ? formParams.getParams() : super.getParams();
    }

}
