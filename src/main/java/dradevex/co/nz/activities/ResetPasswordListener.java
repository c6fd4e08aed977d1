/*
 * Handles a successful password reset request. It closes the progress dialog, shows a
 * confirmation, clears the email field, and fades out the forgotten-password panel.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.Response;

import nz.co.cera.R;

import dradevex.co.nz.animation.ViewHideListener;
import dradevex.co.nz.utils.StringResourceLookup;

class ResetPasswordListener implements Response.Listener {

    private final LoginActivity activity;

    ResetPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResetPasswordResponse((String) response);
    }

    public void handleResetPasswordResponse(String response) {
        Log.d(LoginActivity.TAG, "onResponse: " + response);

        // The progress dialog is dismissed before the confirmation is shown, so the two dialogs
        // never overlap.
        activity.progressDialog.dismiss();

        new AlertDialog.Builder(activity)
                .setMessage(StringResourceLookup.getString(activity.getString(R.string.reset_password_done)))
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new ResetPasswordDialogOkListener(this))
                .show();

        // The field is cleared so a reopened panel starts empty.
        activity.forgottenEmailEdit.setText("");
        Animation resetExit = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        // The fade-out animation carries a ViewHideListener built with the panel, and the
        // animation starts on that same panel.
        resetExit.setAnimationListener(new ViewHideListener(activity.forgottenPasswordContainer));
        activity.forgottenPasswordContainer.startAnimation(resetExit);
        // Re-arms the forgotten-password link, so the panel can be revealed again.
        activity.forgottenPasswordLink.setOnClickListener(activity);
    }
}
