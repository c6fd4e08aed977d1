/*
 * Handles a failed registration request: it dismisses the progress dialog if present, then passes
 * a server error body to onRequestError or, with no response at all, shows a cancellable
 * connection problem alert.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class RegisterUserErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterUserErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("RegisterActivity", "onErrorResponse register request");
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // networkResponse is null when no HTTP response arrived, such as on a timeout or lost
        // connection, so this separates server rejections from connection failures.
        if (error.networkResponse != null) {
            // The body bytes are decoded with the platform default charset.
            String responseBody = new String(error.networkResponse.data);
            Log.d("RegisterActivity", responseBody);
            activity.onRequestError(responseBody);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle(StringResourceLookup.getString(activity.getString(R.string.error)))
                    .setMessage(StringResourceLookup
                            .getString(activity.getString(R.string.connection_problem)))
                    .setCancelable(true)
                    .show();
        }
    }
}
