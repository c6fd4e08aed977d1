/*
 * Handles a successful comment post. It clears the input, confirms with a toast, reloads the
 * comment list so the new comment appears, and releases the posting guard that
 * PostCommentClickListener set.
 */
package dradevex.co.nz.activities;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class CommentPostListener implements Response.Listener {

    private final ModuleCommentsAllActivity activity;

    CommentPostListener(ModuleCommentsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCommentPostResponse((String) response);
    }

    public void handleCommentPostResponse(String response) {
        Log.d(ModuleCommentsAllActivity.TAG, "New comment posted response");
        // commentPosted records on the activity that at least one comment was posted during this
        // visit.
        activity.commentPosted = true;
        activity.commentEditText.setText("");
        Toast.makeText(activity, StringResourceLookup.getString(activity.getResources().getString(R.string.module_comments_posting_comment_success)), Toast.LENGTH_LONG).show();
        // A fresh load replaces the list through CommentsLoadListener, rather than inserting the
        // new comment locally.
        activity.loadComments();
        activity.postButtonText.setVisibility(View.VISIBLE);
        activity.postProgressBar.setVisibility(View.GONE);
        // Resetting the guard last re-enables posting only after the UI has been restored.
        activity.isPosting = false;
    }
}
