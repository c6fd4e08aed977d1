/*
 * Handles a failed beacon lookup from NotificationCenterActivity by logging the error and closing
 * the progress dialog that was shown for the request.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BeaconErrorListener implements Response.ErrorListener {

    private final NotificationCenterActivity activity;
    private final ProgressDialog progressDialog;

    BeaconErrorListener(NotificationCenterActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage() can be null for some Volley errors, in which case the log line ends in
        // "null".
        Log.d(NotificationCenterActivity.TAG, "onErrorResponse: " + error.getMessage());
        // Failure only closes the progress dialog; nothing opens and the notification is left
        // unmarked.
        progressDialog.dismiss();
    }
}
