package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dradevex.co.nz.auth.QueryListener;

/**
 * Maps every Volley error, including one after all retries, to onSubmit. The error itself is not
 * passed on.
 */
class ErrorResponseListener implements Response.ErrorListener {

        final OfflineRequestDownloader owner;
        final QueryListener callback;

        ErrorResponseListener(OfflineRequestDownloader downloader, QueryListener callback) {
            this.owner = downloader;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onSubmit();
        }

    }
