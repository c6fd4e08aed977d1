/*
 * Dismisses the delete confirmation dialog when cancel is tapped, and no delete request is sent.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

class CommentDeleteCancelListener implements View.OnClickListener {
    final CommentDeleteDialog dialog;

    CommentDeleteCancelListener(CommentDeleteDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
