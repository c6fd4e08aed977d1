/*
 * Reacts to a failed request to unlock paid premium content. When the server sent a body whose
 * "detail" mentions already_purchased, the user is told to log in again. With no body at all, a
 * generic error toast is shown. The progress dialog is closed in every case.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

import org.json.JSONObject;

class ConsumeErrorListener implements Response.ErrorListener {

    private final PaidPremiumContentFullScreenActivity activity;
    private final ProgressDialog progressDialog;

    ConsumeErrorListener(PaidPremiumContentFullScreenActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Error, networkResponse and data are each checked because any of them may be null. In
        // that case only the generic toast is shown.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            Log.d(PaidPremiumContentFullScreenActivity.TAG, "onErrorResponse: " + new String(error.networkResponse.data));
            try {
                JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data));
                // A missing "detail" key or a non-JSON body throws and is caught below, which
                // gives no toast at all.
                String errorDetail = (String) jsonObject.get("detail");
                // Any other detail text is neither matched nor shown to the user. For example, a
                // body with "detail":"invalid_token" produces no toast.
                if (errorDetail.contains("already_purchased")) {
                    Log.d(PaidPremiumContentFullScreenActivity.TAG, "Content already purchased");
                    Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_relog), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_completing), Toast.LENGTH_LONG).show();
        }
        progressDialog.dismiss();
    }
}
