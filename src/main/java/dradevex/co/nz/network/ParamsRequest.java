/*
 * POST request whose body is either the url-encoded FormParams or, with no params source, whatever
 * the superclass builds. getParams, getBody and getBodyContentType all switch on whether
 * paramsSource is null, so the body and its content type stay consistent.
 */
package dradevex.co.nz.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.HttpHeaders;

/**
 * POST Params
 */
public class ParamsRequest extends HeaderStringRequest {

    protected FormParams paramsSource;

    public ParamsRequest(String url, String charset, ErrorListener errorListener, Listener<String> listener, FormParams paramsSource) {
        super(Method.POST, url, charset, listener, errorListener);
        this.paramsSource = paramsSource;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With no params source this falls back to the superclass's params.
        return this.paramsSource != null ? this.paramsSource.getParams() : super.getParams();
    }

    /**
     * Given form params are posted url-encoded, as the body; without them the string passed to the
     * constructor is the body.
     */
    @Override
    public byte[] getBody() {
        if (paramsSource == null) {
            return super.getBody();
        }
        // Each pair is written as key=value followed by '&', using the request's params encoding;
        // with UTF-8, {a: "x y", b: "1"} becomes "a=x+y&b=1&", in the map's iteration order. An
        // empty map gives an empty body.
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : paramsSource.getParams().entrySet()) {
                form.append(URLEncoder.encode(param.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(param.getValue(), getParamsEncoding())).append('&');
            }
            return form.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            // Wrapped unchecked because getBody declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getBodyContentType() {
        return paramsSource != null ? "application/x-www-form-urlencoded; charset=" + getParamsEncoding() : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds the helper headers to the inherited headers map in place and returns that same map,
        // so repeated calls keep using it.
        HttpHeaders.addAuthHeaders(headers);
        HttpHeaders.addAllowQueueHeader(headers);
        return headers;
    }

}
