/*
 * Error callback for the entity fetch started by BeaconNotificationDialog.fetchEntity. It logs
 * Volley's message and hides the spinner and dimmer in the tapped view. The dialog stays open, so
 * another tap sends a fresh request.
 */
package dradevex.co.nz.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EntityErrorListener implements Response.ErrorListener {
    final BeaconNotificationDialog dialog;
    final ProgressBar progressBar;
    final View dimmer;

    EntityErrorListener(BeaconNotificationDialog dialog, ProgressBar progressBar, View dimmer) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.dimmer = dimmer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(BeaconNotificationDialog.LOG_TAG, "onErrorResponse: " + error.getMessage());
        progressBar.setVisibility(View.GONE);
        dimmer.setVisibility(View.GONE);
    }
}
