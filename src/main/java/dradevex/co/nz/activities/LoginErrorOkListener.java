package dradevex.co.nz.activities;

import android.content.DialogInterface;

/**
 * Does nothing, because AlertDialog closes itself after any button press.
 */
class LoginErrorOkListener implements DialogInterface.OnClickListener {

    final LoginErrorListener2 parent;

    LoginErrorOkListener(LoginErrorListener2 loginErrorListener2) {
        parent = loginErrorListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no action, just dismiss dialog
    }
}
