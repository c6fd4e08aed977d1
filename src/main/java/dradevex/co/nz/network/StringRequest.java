/*
 * Volley request that decodes the whole response body into a String and hands it to the listener
 * on delivery.
 */
package dradevex.co.nz.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class StringRequest extends Request {
    private static final String TAG = StringRequest.class.getSimpleName();

    private final Listener<String> listener;
    private final ErrorListener errorListener;

    @Override
    protected void deliverResponse(Object response) {
        deliverString((String)response);
    }

    public StringRequest(int method, String url, ErrorListener errorListener, Listener<String> listener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the platform default charset, not any charset from the response headers,
        // and attaches the request's current cache entry.
        return Response.success(new String( response.data), getCacheEntry());
    }

    protected void deliverString(String response) {
        // A null listener makes delivery a no-op.
        if (listener != null) listener.onResponse(response);
    }

    public Listener<String> getListener() {
        return listener;
    }

}
