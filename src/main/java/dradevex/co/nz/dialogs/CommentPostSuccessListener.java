/*
 * Volley success callback for a new comment. It toasts, calls the host's notifyChanged, restores
 * the post button, dismisses the dialog and clears posting. The response body is only acknowledged
 * in the log.
 */
package dradevex.co.nz.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

class CommentPostSuccessListener implements Response.Listener<String> {
    final CommentPostDialog dialog;

    CommentPostSuccessListener(CommentPostDialog dialog) {this.dialog = dialog;}

    public void onResponse(String response) {
        Log.d(CommentPostDialog.LOG_TAG, "New comment posted response");
        Toast.makeText(dialog.getActivity(), "Comment posted successfully", Toast.LENGTH_LONG).show();
        dialog.successListener.notifyChanged();
        dialog.postButtonText.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        dialog.getDialog().dismiss();
        dialog.posting = false;
    }
}
