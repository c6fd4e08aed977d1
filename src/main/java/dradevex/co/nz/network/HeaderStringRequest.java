/*
 * JSON-string counterpart of HeaderRequest: it starts from the default headers and adds the auth
 * headers from HttpHeaders each time the headers are requested.
 */
package dradevex.co.nz.network;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import dradevex.co.nz.utils.HttpHeaders;

public class HeaderStringRequest extends JsonStringRequest {

    protected HashMap<String, String> headers = HttpHeaders.getDefaultHeaders();

    /**
     * The argument order differs from HeaderRequest: the body comes before the listeners, and the
     * success listener comes before the error listener.
     */
    public HeaderStringRequest(int method, String url, String body, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HttpHeaders.addAuthHeaders(headers);
        return headers;
    }
}
