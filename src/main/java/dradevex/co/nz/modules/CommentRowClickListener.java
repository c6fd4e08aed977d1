/*
 * Click handler set on each comment row: a tap anywhere on the row opens the screen that lists all
 * of the module's comments.
 */
package dradevex.co.nz.modules;

import android.view.View;

import dradevex.co.nz.models.module.Module;

class CommentRowClickListener implements View.OnClickListener {

    final Module module;
    final CommentRowHolder row;
    final CommentsModuleView owner;
    final View rowView;

    CommentRowClickListener(CommentRowHolder row, CommentsModuleView owner, Module module, View rowView) {
        this.row = row;
        this.owner = owner;
        this.module = module;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View view) {
        // Uses the row holder's renderer and context, and passes the whole module view rather than
        // the tapped row.
        row.owner.openAllComments(row.context, module, rowView);
    }
}
