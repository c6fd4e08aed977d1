/*
 * Handles a successful report request from the preview screen by showing a cancelable dialog. Its
 * title, OK label and message come from string resources passed through StringResourceLookup. The
 * OK button closes the preview activity through ReportOkClickListener, which reaches the activity
 * via this listener's field.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.Response;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class CrowdSourceReportResponseListener implements Response.Listener<String> {

    final CrowdSourcePreviewActivity activity;

    CrowdSourceReportResponseListener(CrowdSourcePreviewActivity crowdSourcePreviewActivity) {
        activity = crowdSourcePreviewActivity;
    }

    @Override
    public void onResponse(String response) {
        handleReportResponse(response);
    }

    /**
     * Dismissing the dialog with back or an outside touch leaves the preview activity open; only
     * the OK button finishes it.
     */
    public void handleReportResponse(String response) {
        // Show a dialog saying "reported"
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(true)
                .setTitle(StringResourceLookup.getString(activity.getResources().getString(R.string.report)))
                .setPositiveButton(StringResourceLookup.getString(activity.getResources().getString(R.string.alert_dialog_ok)), new ReportOkClickListener(this))
                .setMessage(StringResourceLookup.getString(activity.getResources().getString(R.string.report_successful)))
                .create();
        // The dialog must be shown before findViewById can find its message view, which is then
        // centred.
        alertDialog.show();

        TextView tv = (TextView)alertDialog.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        Log.d(CrowdSourcePreviewActivity.TAG, "onResponse: " + response);
    }
}
