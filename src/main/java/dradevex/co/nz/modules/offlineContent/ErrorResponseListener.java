package dradevex.co.nz.modules.offlineContent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import dradevex.co.nz.auth.QueryListener;

/**
 * Maps every Volley error, including one after all retries, to onSubmit. The error itself is not
 * passed on.
 */
class ErrorResponseListener implements Response.ErrorListener {

        final OfflineContentDownloader2 owner;
        final QueryListener callback;

        ErrorResponseListener(OfflineContentDownloader2 offlineContentDownloader2, QueryListener callback) {
            this.owner = offlineContentDownloader2;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onSubmit();
        }

    }
