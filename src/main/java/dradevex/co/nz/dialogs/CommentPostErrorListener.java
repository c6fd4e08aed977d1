/*
 * Volley error callback for posting a comment. It logs the server's body when there is one, puts
 * the post label back in place of the spinner and shows a fixed failure toast. It then clears
 * posting so the user can resend the same text.
 */
package dradevex.co.nz.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentPostErrorListener implements Response.ErrorListener {
    final CommentPostDialog dialog;

    CommentPostErrorListener(CommentPostDialog dialog) {this.dialog = dialog;}

    public void onErrorResponse(VolleyError error) {

        // networkResponse is null when no HTTP response arrived, such as on a timeout or a refused
        // connection.
        if (error.networkResponse != null) {
            Log.d(CommentPostDialog.LOG_TAG, "New comment posted error " + new String(error.networkResponse.data));
        }else{
            Log.d(CommentPostDialog.LOG_TAG, "New comment posted error");
        }

        dialog.postButtonText.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        Toast.makeText(dialog.getActivity(), "Posting comment failed", Toast.LENGTH_LONG).show();
        dialog.posting = false;
    }
}
