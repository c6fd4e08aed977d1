/*
 * Positive-button handler for a LoginActivity dialog. It does nothing beyond the dismissal
 * AlertDialog performs for button clicks.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class LoginDialogOkListener implements DialogInterface.OnClickListener {

    private final LoginActivity activity;

    LoginDialogOkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
