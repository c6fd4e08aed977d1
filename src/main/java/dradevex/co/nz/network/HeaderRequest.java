/*
 * String request whose headers start from the shared default set. On each getHeaders call, the
 * auth headers from HttpHeaders are added to the same map.
 */
package dradevex.co.nz.network;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import dradevex.co.nz.utils.HttpHeaders;

public class HeaderRequest extends StringRequest {

    protected HashMap<String, String> headers = HttpHeaders.getDefaultHeaders();

    public HeaderRequest(int method, String url, Response.ErrorListener errorListener,
                         Response.Listener<String> listener) {
        super(method, url, errorListener, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Runs on every getHeaders call and mutates the stored map, so later requests for headers
        // see the additions.
        HttpHeaders.addAuthHeaders(headers);
        return headers;
    }
}
