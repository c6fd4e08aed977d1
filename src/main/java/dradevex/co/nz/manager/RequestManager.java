package dradevex.co.nz.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import dradevex.co.nz.modules.offlineContent.OfflineHttpStack;
import dradevex.co.nz.network.params.DeviceInfo;

/**
 * The app's one Volley request queue, and the device info sent in every request's headers.
 */
public class RequestManager {

    private static RequestManager instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private DeviceInfo deviceInfo;

    private RequestManager(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context, new OfflineHttpStack(context));
    }

    /**
     * Called by ApplicationManager.initialize after SessionManager, which DeviceInfo reads.
     */
    public static void init(Context context) {
        instance = new RequestManager(context.getApplicationContext());
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context);
        }
        return deviceInfo;
    }

    /**
     * Tags the request so it can be cancelled, sets the retry policy unless it is null, and queues
     * it.
     */
    public void addToRequestQueue(Request<?> request, Object tag, RetryPolicy retryPolicy) {
        request.setTag(tag);
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        requestQueue.add(request);
    }

    public void add(Request<?> request, Object tag, RetryPolicy retryPolicy) {
        addToRequestQueue(request, tag, retryPolicy);
    }

    public void addRequest(Request<?> request, Object tag, RetryPolicy retryPolicy) {
        addToRequestQueue(request, tag, retryPolicy);
    }

    public void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
