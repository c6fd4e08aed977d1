/*
 * Cancel button handler for the add-to-calendar dialog; it does nothing beyond the dismissal the
 * dialog performs itself.
 */
package dradevex.co.nz.modules;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final CalendarEventClickListener clickListener;

    CancelDialogListener(CalendarEventClickListener h){
        this.clickListener = h;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // We cancelled, do nothing
    }
}
