/*
 * Validates the register form on submit: a password shorter than 6 characters or one that differs
 * from the confirmation shows the error dialog with a centred message; otherwise a progress dialog
 * opens and registration is submitted.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Length is checked first, so a short password reports only the length error even if the
        // confirmation also differs; e.g. "abc" against "abd" gives the length message.
        if (activity.passwordEdit.getText().length() < 6) {
            activity.errorDialog.setMessage(StringResourceLookup
                    .getString(activity.getString(R.string.wrong_password_length)));
            activity.errorDialog.show();
            // Centring is applied after show(), once the dialog has built its message view.
            TextView textView = (TextView) activity.errorDialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        } else if (!activity.passwordEdit.getText().toString()
                .equals(activity.confirmEdit.getText().toString())) {
            activity.errorDialog.setMessage(StringResourceLookup
                    .getString(activity.getString(R.string.wrong_password_match)));
            activity.errorDialog.show();
            TextView textView = (TextView) activity.errorDialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        } else {
            // Stored on the activity so RegisterUserErrorListener can dismiss it when the request
            // fails.
            activity.progressDialog = ProgressDialog.show(activity, "", StringResourceLookup
                    .getString(activity.getString(R.string.login_in)));
            activity.submitRegistration();
        }
    }
}
