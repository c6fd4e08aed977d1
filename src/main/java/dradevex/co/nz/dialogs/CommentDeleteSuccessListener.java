/*
 * Volley success callback for the delete request. It logs, shows a toast and tells the host
 * through onDismissed, then restores the button, dismisses the dialog and clears deleting. The
 * response body is not read.
 */
package dradevex.co.nz.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class CommentDeleteSuccessListener implements Response.Listener<String> {
    final CommentDeleteDialog dialog;

    CommentDeleteSuccessListener(CommentDeleteDialog dialog) {this.dialog = dialog;}

    public void onResponse(String response) {
        Log.d(CommentDeleteDialog.LOG_TAG, "Delete comment posted response");
        Toast.makeText(dialog.getActivity(), StringResourceLookup.getString(dialog.getResources().getString(R.string.module_comments_comment_deleted)), Toast.LENGTH_LONG).show();
        // The host is notified before the dialog is dismissed, while the dialog's references are
        // still in use.
        dialog.successListener.onDismissed();
        dialog.deleteButtonText.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.getDialog().dismiss();
        dialog.deleting = false;
    }
}
