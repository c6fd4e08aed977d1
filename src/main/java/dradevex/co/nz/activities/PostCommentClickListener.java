/*
 * Handles the post-comment button. A signed-out user gets the sign-in dialog. With no network, an
 * error dialog is shown. Otherwise a non-empty comment is posted, unless a post is already
 * running. The isPosting flag set here is cleared by CommentPostListener or
 * CommentPostErrorListener.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.dialogs.SignInDialog;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;

class PostCommentClickListener implements View.OnClickListener {
    private final ModuleCommentsAllActivity activity;

    PostCommentClickListener(ModuleCommentsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sign-in is checked first, so a signed-out user sees the sign-in dialog even when
        // offline.
        if (!SessionManager.getInstance().isLoggedIn()) {
            SignInDialog dialog = SignInDialog.newInstance("comment");
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "login_dialog");
        } else if (AppUtils.isNetworkAvailable(activity)) {
            // Empty text, or a post already in flight, makes the tap do nothing.
            if (!TextUtils.isEmpty(activity.commentEditText.getText().toString()) && !activity.isPosting) {
                // The flag is set before postComment is called, so a second tap while the request
                // runs is ignored instead of sending the comment twice.
                activity.isPosting = true;
                activity.postComment();
            }
        } else {
            AlertDialog alert = new AlertDialog.Builder(activity)
                    .setTitle(StringResourceLookup.getString(activity.getResources().getString(R.string.error)))
                    .setMessage(StringResourceLookup.getString(activity.getResources().getString(R.string.please_check_your_network_connection)))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new PostCommentDialogOkListener(this))
                    .show();
            // The message view exists only after show(), so it is fetched afterwards and centered.
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        }
    }

}
