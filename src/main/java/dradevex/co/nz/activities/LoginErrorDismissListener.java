/*
 * Button handler for the generic sign-in error dialog. Clicking adds nothing to the dismissal the
 * dialog performs on its own.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {

    final SignInErrorListener parent;

    LoginErrorDismissListener(SignInErrorListener signInErrorListener) {
        parent = signInErrorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no action
    }
}
