/*
 * Button handler for the sign-in dialog that shows the server's error detail; it keeps a reference
 * to the error listener that built it.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class LoginErrorOkListener implements DialogInterface.OnClickListener {

    final SignInErrorListener parent;

    LoginErrorOkListener(SignInErrorListener signInErrorListener) {
        parent = signInErrorListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no action, just dismiss dialog
    }
}
