/*
 * Click handler for the post-comment button: signed-out users get the login dialog, and signed-in
 * users get a dialog for posting to the module's comments link.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.dialogs.CommentPostDialog;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.module.Module;

class PostCommentListener implements View.OnClickListener {

    final CommentsViewHolder holder;
    final CommentsModuleView owner;
    final Context context;
    final Module module;

    PostCommentListener(CommentsViewHolder holder, CommentsModuleView owner, Context context, Module module) {
        this.holder = holder;
        this.owner = owner;
        this.context = context;
        this.module = module;
    }

    @Override
    public void onClick(final View view) {

        // context must be an EntityBaseActivity here and below, or the casts throw.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ((EntityBaseActivity) context).showLoginDialog("comment");
        } else {
            holder.owner.setBusy(context);
            // The activity is marked busy before the dialog opens; the dialog receives only the
            // comments URL.
            CommentPostDialog dialog = CommentPostDialog.newInstance(module.getLinks().getComments());
            dialog.show(((EntityBaseActivity) context).getSupportFragmentManager(), "tag");
        }
    }

}
