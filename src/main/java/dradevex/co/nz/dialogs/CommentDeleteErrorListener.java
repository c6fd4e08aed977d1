/*
 * Volley error callback for the comment delete request. It logs the server's response body if one
 * came back, swaps the spinner back to the delete label and shows a failure toast. It then clears
 * deleting so the user can try again.
 */
package dradevex.co.nz.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class CommentDeleteErrorListener implements Response.ErrorListener {
    final CommentDeleteDialog dialog;

    CommentDeleteErrorListener(CommentDeleteDialog dialog) {this.dialog = dialog;}

    public void onErrorResponse(VolleyError error) {

        // networkResponse is null when no HTTP response was received, for example on a timeout, so
        // only the short message is logged then.
        if (error.networkResponse != null) {
            Log.d(CommentDeleteDialog.LOG_TAG, "Delete comment posted error " + new String(error.networkResponse.data));
        }else{
            Log.d(CommentDeleteDialog.LOG_TAG, "Delete comment posted error");
        }

        dialog.deleteButtonText.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        Toast.makeText(dialog.getActivity(), StringResourceLookup.getString(dialog.getResources().getString(R.string.module_comments_deleting_failed)), Toast.LENGTH_LONG).show();
        // Cleared last, after the UI is restored, so a new tap starts from a consistent button
        // state.
        dialog.deleting = false;
    }
}
