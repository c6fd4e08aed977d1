/*
 * Holds the views of one comments module view: the header from ModuleHeaderHolder, the comment row
 * holders, and the show-more and post-comment buttons. The constructor wires the buttons' click
 * listeners once. CommentsModuleView stores the holder as the view's tag and refills commentRows
 * when it reuses the view.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.ModuleHeaderHolder;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.utils.StringResourceLookup;

class CommentsViewHolder extends ModuleHeaderHolder {

    Context context;
    /**
     * Holds one entry per comment, in comment order; CommentsModuleView clears and refills it on
     * reuse and indexes it in step with module.getComments().
     */
    ArrayList<CommentRowHolder> commentRows;
    private LinearLayout showMoreButton;
    private TextView showMoreText;
    private RelativeLayout postCommentButton;
    private TextView postCommentButtonText;
    final CommentsModuleView owner;


    public CommentsViewHolder(CommentsModuleView owner, Context context, View convertView, Module module) {
        super(convertView, module);
        this.owner = owner;
        this.context = context;
        commentRows = new ArrayList<>();

        showMoreText = (TextView) convertView.findViewById(R.id.show_more_text);
        postCommentButton = (RelativeLayout) convertView.findViewById(R.id.module_comments_post_comment_button);
        postCommentButtonText = (TextView) convertView.findViewById(R.id.module_comments_post_comment_button_text);
        // The post button's label is looked up through StringResourceLookup, with the string
        // resource's text passed as the argument.
        postCommentButtonText.setText(StringResourceLookup.getString(context.getResources().getString(R.string.module_comments_post_a_new_comment)));

        showMoreButton = (LinearLayout) convertView.findViewById(R.id.show_more_button);

        showMoreText.setText(module.getExpandText());


        // These listeners keep this module; a reused view keeps them, and reuse only happens for a
        // module with the same name.
        showMoreButton.setOnClickListener(new CommentsShowMoreListener(this, owner, this.context, module));

        postCommentButton.setOnClickListener(new PostCommentListener(this, owner, this.context, module));


    }

    public void addRow(CommentRowHolder row) {
        commentRows.add(row);
    }

}
