package dradevex.co.nz.dialogs;

import android.content.DialogInterface;

/**
 * OK-button handler for the no-network alert. It does nothing itself, and the alert closes as a
 * positive button does by default.
 */
class NetworkAlertOkListener implements DialogInterface.OnClickListener {
    final CommentPostClickListener parent;

    NetworkAlertOkListener(CommentPostClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {}
}
