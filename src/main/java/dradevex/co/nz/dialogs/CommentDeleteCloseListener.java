/*
 * Dismisses the delete confirmation dialog from its close icon, with the same effect as the cancel
 * button.
 */
package dradevex.co.nz.dialogs;

import android.view.View;

class CommentDeleteCloseListener implements View.OnClickListener {
    final CommentDeleteDialog dialog;

    CommentDeleteCloseListener(CommentDeleteDialog dialog) {this.dialog = dialog;}

    public void onClick(View view) {
        dialog.getDialog().dismiss();
    }
}
