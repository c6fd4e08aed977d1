/*
 * Handles taps on grid cells in BeaconNotificationDialog by taking the tapped item from the
 * adapter as a BeaconObject and asking the dialog to open it.
 */
package dradevex.co.nz.dialogs;

import android.view.View;
import android.widget.AdapterView;

import dradevex.co.nz.beacons.BeaconObject;

class BeaconGridClickListener implements AdapterView.OnItemClickListener {
    final BeaconNotificationDialog dialog;

    BeaconGridClickListener(BeaconNotificationDialog dialog) {this.dialog = dialog;}

    public void onItemClick(AdapterView<?> parent, View view, int pos,
                            long id) {
        BeaconObject beaconObject = (BeaconObject)parent.getItemAtPosition(pos);
        // The tapped cell is passed on because fetchEntity shows its loading spinner and dimmer
        // inside this view.
        dialog.openBeacon(beaconObject, view);

    }
}
