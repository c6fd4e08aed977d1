/*
 * Volley success listener used by OfflineRequestDownloader, paired with ErrorResponseListener so
 * each request reports through one OfflineDownloadCallback.
 */
package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response.Listener;

import dradevex.co.nz.auth.OfflineDownloadCallback;

/**
 * Passes the response body to the OfflineDownloadCallback without change.
 */
class StringResponseListener implements Listener<String> {

        final OfflineRequestDownloader owner;
        final OfflineDownloadCallback callback;

        StringResponseListener(OfflineRequestDownloader downloader, OfflineDownloadCallback callback) {
            this.owner = downloader;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            deliverResponse(response);
        }

        /**
         * onResponse routes through this method, so the callback's onDownloaded is called exactly
         * once per response.
         */
        public void deliverResponse(String response) {
            callback.onDownloaded(response);
        }
    }
