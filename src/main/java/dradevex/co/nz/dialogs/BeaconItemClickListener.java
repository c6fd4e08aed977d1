/*
 * Handles taps on the single-beacon view. It holds one fixed BeaconObject and asks the dialog to
 * open it with the tapped view.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

import dradevex.co.nz.beacons.BeaconObject;

class BeaconItemClickListener implements View.OnClickListener {
    final BeaconNotificationDialog dialog;
    final BeaconObject beacon;

    BeaconItemClickListener(BeaconNotificationDialog dialog, BeaconObject beacon) {
        this.dialog = dialog;
        this.beacon = beacon;
    }

    public void onClick(View view) {
        dialog.openBeacon(beacon, view);
    }
}
