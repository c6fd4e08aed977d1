/*
 * Delete-button handler that uses the dialog's deleting flag so only one delete request is in
 * flight. Later taps are ignored until a response listener clears the flag.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

class CommentDeleteClickListener implements View.OnClickListener {
    final CommentDeleteDialog dialog;

    CommentDeleteClickListener(CommentDeleteDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {
        if (!dialog.deleting) {
            dialog.deleting = true;
            dialog.sendDelete();
        }
    }
}
