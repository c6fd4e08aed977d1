package dradevex.co.nz.network;

import android.content.Context;

import com.android.volley.Response;

/**
 * The adapters' name for a LoggingStringRequest: a GET with the default and auth headers.
 */
public class ApiRequest extends LoggingStringRequest {

    public ApiRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }
}
