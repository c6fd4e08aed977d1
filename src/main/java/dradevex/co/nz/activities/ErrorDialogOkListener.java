/*
 * Positive-button handler for the login error dialog. It does nothing itself, since AlertDialog
 * already dismisses the dialog when a button is pressed.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    private final ErrorDialogListener errorListener;

    ErrorDialogOkListener(ErrorDialogListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
