/*
 * Dialog button handler for the register screen whose click has no effect beyond what the dialog
 * itself does.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    NoOpDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
