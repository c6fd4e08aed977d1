/*
 * Post-button handler for CommentPostDialog. With a network connection it sends the comment only
 * if the input is non-empty and no post is in flight, setting posting first so repeated taps are
 * ignored. Without a connection it shows a cancelable error alert instead.
 */
package dradevex.co.nz.dialogs;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;

class CommentPostClickListener implements View.OnClickListener {
    final CommentPostDialog dialog;

    CommentPostClickListener(CommentPostDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {

        if (AppUtils.isNetworkAvailable(dialog.getActivity())) {
            // Only a zero-length input is rejected, and silently. Whitespace such as " " passes
            // isEmpty and is posted.
            if (!TextUtils.isEmpty(dialog.commentInput.getText().toString()) && !dialog.posting) {
                dialog.posting = true;
                dialog.sendComment();
            }
        }else{
            AlertDialog alertDialog = new AlertDialog.Builder(dialog.getActivity())
                    .setTitle(StringResourceLookup.getString(dialog.getResources().getString(R.string.error)))
                    .setMessage(StringResourceLookup.getString(dialog.getResources().getString(R.string.please_check_your_network_connection)))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new NetworkAlertOkListener(this)).show();
            // Looked up after show() because the alert's message view is only created once the
            // dialog is shown. It is then centred.
            TextView messageView = (TextView)alertDialog.findViewById(android.R.id.message);
            messageView.setGravity(Gravity.CENTER);
        }
    }
}
