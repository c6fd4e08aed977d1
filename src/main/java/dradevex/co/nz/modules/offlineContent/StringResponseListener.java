package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response.Listener;

import dradevex.co.nz.auth.QueryListener;

/**
 * Passes the response body to the QueryListener without change.
 */
class StringResponseListener implements Listener<String> {

        final OfflineRequestDownloader owner;
        final QueryListener callback;

        StringResponseListener(OfflineRequestDownloader downloader, QueryListener callback) {
            this.owner = downloader;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            deliverResponse(response);
        }

        public void deliverResponse(String response) {
            callback.onQuerySubmitted(response);
        }
    }
