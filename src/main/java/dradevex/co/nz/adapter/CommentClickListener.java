/*
 * Opens the comment delete dialog for one comment when its delete icon is tapped, passing the
 * comment's self link. The adapter's context must be a ModuleCommentsAllActivity, because that
 * activity's fragment manager hosts the dialog; any other context makes the cast throw
 * ClassCastException.
 */
package dradevex.co.nz.adapter;

import android.view.View;

import dradevex.co.nz.activities.ModuleCommentsAllActivity;
import dradevex.co.nz.dialogs.CommentDeleteDialog;
import dradevex.co.nz.models.module.ModuleComment;

class CommentClickListener implements View.OnClickListener
{
    final CommentAdapter adapter;
    final ModuleComment comment;

    CommentClickListener(CommentAdapter adapter, ModuleComment comment)
    {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v)
    {
        CommentDeleteDialog.newInstance(comment.getSelfLink()).show(((ModuleCommentsAllActivity)adapter.context).getSupportFragmentManager(), "tag");
    }
}
