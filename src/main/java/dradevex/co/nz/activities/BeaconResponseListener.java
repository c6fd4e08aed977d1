/*
 * Opens the detail screen for a tapped beacon notification once its content request succeeds. The
 * JSON body becomes an Entity, is tagged with "notification_center" reporting info, and is turned
 * into a detail Intent. Only when that Intent exists is the notification marked opened, the
 * activity told, and the screen started.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class BeaconResponseListener implements Response.Listener {

    private final NotificationCenterActivity activity;
    private final BeaconNotification notification;
    private final ProgressDialog progressDialog;

    BeaconResponseListener(NotificationCenterActivity activity, BeaconNotification notification, ProgressDialog progressDialog) {
        this.activity = activity;
        this.notification = notification;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Object response) {
        handleBeaconResponse((String) response);
    }

    public void handleBeaconResponse(String response) {
        Log.d(NotificationCenterActivity.TAG, "onResponse: beacon request response " + response);
        Gson gson = new Gson();
        // Gson returns null for an empty body, which skips straight to dismissing the dialog. A
        // malformed body throws out of fromJson before the dismiss is reached.
        Entity entity = gson.fromJson(response, Entity.class);
        if (entity != null) {
            entity.setReportingInfo(AppUtils.buildReportingInfo("notification_center", null, null, null, null, null));

            Intent i = AppUtils.buildDetailIntent(activity, entity);
            // A null intent leaves the notification unopened and starts nothing. The dialog is
            // still dismissed below.
            if (i != null) {
                notification.setOpened(true);
                activity.onEntityOpened();
                activity.startActivity(i);
            }
        }
        progressDialog.dismiss();
    }
}
