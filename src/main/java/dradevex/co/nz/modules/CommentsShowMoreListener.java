/*
 * Click handler for the comments module's show-more button, which opens the screen listing all
 * comments.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;

import dradevex.co.nz.models.module.Module;

class CommentsShowMoreListener implements View.OnClickListener {
    final CommentsViewHolder holder;
    final CommentsModuleView owner;
    final Context context;
    final Module module;

    CommentsShowMoreListener(CommentsViewHolder holder, CommentsModuleView owner, Context context, Module module) {
        this.holder = holder;
        this.owner = owner;
        this.context = context;
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        // Marks the host activity busy first, then delegates to the renderer stored on the view
        // holder, using the holder's context.
        holder.owner.setBusy(context);

        //open a new activity with all the comments
        holder.owner.openAllComments(holder.context, module, view);
    }
}
