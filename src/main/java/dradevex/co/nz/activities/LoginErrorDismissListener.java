package dradevex.co.nz.activities;

import android.content.DialogInterface;

/**
 * Same as the OK listener: the press only closes the dialog, which AlertDialog does by itself.
 */
class LoginErrorDismissListener implements DialogInterface.OnClickListener {

    final LoginErrorListener2 parent;

    LoginErrorDismissListener(LoginErrorListener2 loginErrorListener2) {
        parent = loginErrorListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no action
    }
}
