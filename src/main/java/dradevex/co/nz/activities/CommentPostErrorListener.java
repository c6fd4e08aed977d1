/*
 * Handles a failed comment post. It logs the server's error body when there is one, restores the
 * post button, shows a failure toast, and clears the posting guard so the user can try again.
 */
package dradevex.co.nz.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class CommentPostErrorListener implements Response.ErrorListener {

    private final ModuleCommentsAllActivity activity;

    CommentPostErrorListener(ModuleCommentsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        if (error.networkResponse != null) {
            // networkResponse is null when no HTTP response arrived. The body bytes are decoded
            // with the platform default charset.
            Log.d(ModuleCommentsAllActivity.TAG, "New comment posted error " + new String(error.networkResponse.data));
        } else {
            Log.d(ModuleCommentsAllActivity.TAG, "New comment posted error");
        }
        // Swaps the progress bar back for the button text, undoing the state shown while the post
        // was in flight.
        activity.postButtonText.setVisibility(View.VISIBLE);
        activity.postProgressBar.setVisibility(View.GONE);
        Toast.makeText(activity, StringResourceLookup.getString(activity.getResources().getString(R.string.module_comments_posting_comment_failed)), Toast.LENGTH_LONG).show();
        // Clearing isPosting lets PostCommentClickListener accept the next tap. Until then it
        // ignores taps.
        activity.isPosting = false;
    }
}
