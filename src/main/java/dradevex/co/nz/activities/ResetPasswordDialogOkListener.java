/*
 * Positive-button handler for the password reset confirmation dialog. It does nothing beyond
 * AlertDialog's own dismissal on a button press.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class ResetPasswordDialogOkListener implements DialogInterface.OnClickListener {

    private final ResetPasswordListener resetListener;

    ResetPasswordDialogOkListener(ResetPasswordListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
