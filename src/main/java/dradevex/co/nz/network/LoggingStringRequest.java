/*
 * GET request that logs the body of any error response at debug level before handing the error on
 * to the superclass's delivery; the listener and error listener go to the superclass constructor.
 */
package dradevex.co.nz.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

/**
 * GET request that logs error responses before delivering them
 */

public class LoggingStringRequest extends HeaderRequest {
    private static final String TAG = LoggingStringRequest.class.getSimpleName();

    private final Listener<String> listener;
    private final String url;
    private final Context context;

    public LoggingStringRequest(Context context, String url, Listener<String> listener, ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener, listener);
        this.listener = listener;
        this.context = context;
        this.url = url;
    }

    @Override
    public void deliverError(VolleyError error) {
        // The body is decoded with the platform default charset; a null error, response or body
        // logs a fixed message instead.
        if(error!=null && error.networkResponse!=null && error.networkResponse.data!=null){
            Log.d(TAG + " super", new String(error.networkResponse.data));
        }else {
            Log.d(TAG + " super", " error response was null");
        }
        super.deliverError(error);
    }
}
