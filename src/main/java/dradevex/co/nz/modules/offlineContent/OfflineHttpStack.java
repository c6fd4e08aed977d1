package dradevex.co.nz.modules.offlineContent;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import dradevex.co.nz.utils.AppUtils;

/**
 * The HTTP stack of the app's request queue. With a network it is Volley's own. Without one, a URL
 * saved for offline use is answered from OfflineCache's file for it, and any other request fails
 * as it does on a device with no connection.
 */
public class OfflineHttpStack extends HurlStack {

    private final Context context;

    public OfflineHttpStack(Context context) {
        this.context = context;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        if (AppUtils.isNetworkAvailable(context)) {
            return super.executeRequest(request, additionalHeaders);
        }
        File file = new OfflineCache(context).cachedFile(request.getUrl());
        if (file == null) {
            throw new IOException("No network connection");
        }
        return new HttpResponse(200, new ArrayList<Header>(), (int) file.length(), new FileInputStream(file));
    }
}
