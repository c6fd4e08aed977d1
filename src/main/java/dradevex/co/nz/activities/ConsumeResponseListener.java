/*
 * Completes a paid content unlock after the server confirms it. The response's "uuid" and its
 * "_links.entity" link are recorded as a purchase in LikeManager. The activity then finishes with
 * RESULT_OK and the progress dialog closes.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import nz.co.cera.R;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.manager.LikeManager;

class ConsumeResponseListener implements Response.Listener {

    private final PaidPremiumContentFullScreenActivity activity;
    private final ProgressDialog progressDialog;

    ConsumeResponseListener(PaidPremiumContentFullScreenActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Object response) {
        handleConsumeResponse((String) response);
    }

    public void handleConsumeResponse(String response) {
        Log.d(PaidPremiumContentFullScreenActivity.TAG, "onResponse: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Expects a body like {"uuid":...,"_links":{"entity":...}}. A missing key throws
            // JSONException, and the purchase is not recorded.
            String entityLink = jsonObject.getJSONObject("_links").getString("entity");
            String uuid = jsonObject.getString("uuid");
            LikeManager.getInstance().addPurchase(uuid, entityLink);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_completing), Toast.LENGTH_LONG).show();
        }
        // Runs after the try, so the activity finishes with RESULT_OK even when parsing failed. In
        // that case only the error toast signals the problem.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        progressDialog.dismiss();
    }
}
