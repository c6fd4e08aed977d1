/*
 * Dismisses the comment dialog from its close icon without checking whether a post is in flight.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

class CommentPostCloseListener implements View.OnClickListener {
    final CommentPostDialog dialog;

    CommentPostCloseListener(CommentPostDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
