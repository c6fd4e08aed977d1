/*
 * Dismisses the dialog window of the given BeaconNotificationDialog when its close button is
 * tapped.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

class BeaconDialogCloseListener implements View.OnClickListener {
    final BeaconNotificationDialog dialog;

    BeaconDialogCloseListener(BeaconNotificationDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
