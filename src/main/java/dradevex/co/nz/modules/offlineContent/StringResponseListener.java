package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response.Listener;

import dradevex.co.nz.auth.QueryListener;

/**
 * Passes the response body to the QueryListener without change.
 */
class StringResponseListener implements Listener<String> {

        final OfflineContentDownloader2 owner;
        final QueryListener callback;

        StringResponseListener(OfflineContentDownloader2 offlineContentDownloader2, QueryListener callback) {
            this.owner = offlineContentDownloader2;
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
