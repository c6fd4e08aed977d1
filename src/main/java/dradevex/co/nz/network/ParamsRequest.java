package dradevex.co.nz.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.Map;

import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.HttpHeaders;

/**
 * POST Params
 */
public class ParamsRequest extends HeaderStringRequest {

    protected FormParams paramsSource;

    /**
     * Always POST; a null paramsSource falls back to the base class parameters.
     */
    public ParamsRequest(String url, String charset, ErrorListener errorListener, Listener<String> listener, FormParams paramsSource) {
        super(Method.POST, url, charset, listener, errorListener);
        this.paramsSource = paramsSource;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.paramsSource != null ? this.paramsSource.getParams() : super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds to the inherited headers map on each call and returns that same map.
        HttpHeaders.addAuthHeaders(headers);
        HttpHeaders.addAllowQueueHeader(headers);
        return headers;
    }

}
