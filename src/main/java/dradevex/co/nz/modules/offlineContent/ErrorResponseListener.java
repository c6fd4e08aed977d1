package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dradevex.co.nz.auth.OfflineDownloadCallback;

/**
 * Maps every Volley error, including one after all retries, to onDownloadFailed. The error itself is not
 * passed on.
 */
class ErrorResponseListener implements Response.ErrorListener {

        final OfflineRequestDownloader owner;
        final OfflineDownloadCallback callback;

        ErrorResponseListener(OfflineRequestDownloader downloader, OfflineDownloadCallback callback) {
            this.owner = downloader;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onDownloadFailed();
        }

    }
