/*
 * Positive-button handler for the network error dialog shown when posting a comment. It does
 * nothing beyond AlertDialog's own dismissal on a button press.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class PostCommentDialogOkListener implements DialogInterface.OnClickListener {

    private final PostCommentClickListener commentListener;

    PostCommentDialogOkListener(PostCommentClickListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
