/*
 * Queues one string request per download call through the shared RequestManager. The body goes to
 * the callback's onDownloaded through StringResponseListener, and any Volley error goes to
 * onDownloadFailed through ErrorResponseListener.
 */
package dradevex.co.nz.modules.offlineContent;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;

import dradevex.co.nz.auth.OfflineDownloadCallback;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.network.LoggingStringRequest;

public class OfflineRequestDownloader {

    public void download(Context context, String url, OfflineDownloadCallback callback) {
        try {
            LoggingStringRequest request = new LoggingStringRequest(context, url, new StringResponseListener(this, callback),
                    new ErrorResponseListener(this, callback));
            // Each attempt has a 5000 ms timeout, with up to 2 retries. The backoff multiplier of
            // 1 keeps every retry at that same 5000 ms.
            RequestManager.getInstance().addToRequestQueue(request, "offline_content_download_tag",
                    new DefaultRetryPolicy(5000, 2, 1F));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
