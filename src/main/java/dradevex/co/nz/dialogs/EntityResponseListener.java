/*
 * Success callback for the beacon entity fetch. It parses the JSON body into an Entity with Gson,
 * tags it with "beacon" reporting info and builds a detail-screen intent. If an intent is built,
 * it marks the related notification handled, starts that screen and dismisses the dialog. Every
 * path that returns normally hides the loading overlay.
 */
package dradevex.co.nz.dialogs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class EntityResponseListener implements Response.Listener<String> {
    final BeaconNotificationDialog dialog;
    final BeaconNotification notification;
    final ProgressBar progressBar;
    final View dimmer;

    EntityResponseListener(BeaconNotificationDialog dialog, BeaconNotification notification,
                           ProgressBar progressBar, View dimmer) {
        this.dialog = dialog;
        this.notification = notification;
        this.progressBar = progressBar;
        this.dimmer = dimmer;
    }

    @Override
    public void onResponse(String response) {
        Log.d(BeaconNotificationDialog.LOG_TAG, "onResponse: beacon request response " + response);

        // Transform to pojo
        Gson gson = new Gson();
        // Gson returns null for an empty body, which the check below handles by skipping
        // navigation.
        Entity entity = gson.fromJson(response, Entity.class);

        if (entity != null) {
            entity.setReportingInfo(AppUtils.buildReportingInfo("beacon", null,
                    null, null, null, null));

            Intent intent = AppUtils.buildDetailIntent(dialog.getActivity(), entity);

            // A null intent leaves the dialog open with its overlay hidden, and the notification
            // stays unhandled.
            if (intent != null) {

                // The notification comes from the lookup in fetchEntity and can be null, so it is
                // marked only when present.
                if (notification != null) {
                    notification.setHandled(true);
                }

                dialog.getActivity().startActivity(intent);
                dialog.getDialog().dismiss();
            }
        }

        progressBar.setVisibility(View.GONE);
        dimmer.setVisibility(View.GONE);
    }
}
