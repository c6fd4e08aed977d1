package dradevex.co.nz.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonRequest;

/**
 * Posts a JSON string and delivers the response body as a String
 */

public class JsonStringRequest extends JsonRequest {
    private static final String TAG = JsonStringRequest.class.getSimpleName();

    private final Listener <String> listener;
    private final ErrorListener errorListener;

    /**
     * parseNetworkResponse below always produces a String, so the cast holds.
     */
    @Override
    protected void deliverResponse(Object response) {
        deliverString((String)response);
    }
    
    /**
     * @param method the HTTP method to use
     * @param url URL to fetch the string at
     * @param jsonRequest the JSON string to post with the request
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public JsonStringRequest(int method, String url, String jsonRequest,
                             Listener<String> listener, ErrorListener errorListener) {
        // JsonRequest sends the JSON string as the request body.
        super(method, url, jsonRequest, listener, errorListener);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decoded with the platform default charset, whatever charset the response declares.
        return Response.success(new String( response.data), getCacheEntry());
    }
    
    protected void deliverString(String response) {
        // With a null listener the response is dropped silently.
        if (listener != null) listener.onResponse(response);
    }

}
