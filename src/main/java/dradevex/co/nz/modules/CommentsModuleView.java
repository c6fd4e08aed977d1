/*
 * Renders a comments module as a view for a list: a header, the module name, and one row plus one
 * separator per comment inside a rows container. A new view is inflated when the recycled view is
 * missing, of another kind, or built for a differently named module. Otherwise its rows are
 * rebuilt in place by reusing, adding or removing children. Both paths then bind texts from the
 * module. Row taps and the show-more button reach openAllComments, which starts the full comments
 * screen.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nz.co.cera.R;

import dradevex.co.nz.activities.ModuleCommentsAllActivity;
import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;
import dradevex.co.nz.auth.ModuleViewFactory;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleComment;

public class CommentsModuleView extends BaseModuleRenderer implements ModuleViewFactory {
    private static final String TAG = CommentsModuleView.class.getSimpleName();

    /**
     *
     * @param context Activity that will be displaying the generated view
     * @param convertView A previously created view that may be reused, or null
     * @return a view for the module
     */
    @Override
    public View createModuleView(Context context, View convertView, Module module, ViewGroup parent) {
        // Reuse needs a tag that is a CommentsViewHolder built for a module with the same name; a
        // view from any other module type or name is replaced, so rows from different modules
        // never mix.
        if (convertView == null || !(convertView.getTag() instanceof CommentsViewHolder) || !((CommentsViewHolder) convertView.getTag()).moduleName.equals(module.getName())) {
            //There is no recycled content to use
            Log.d(TAG, "inflate comments");
            convertView = LayoutInflater.from(context).inflate(R.layout.module_comments, parent, false);

            // Leaves the root view with no click listener; taps are handled by the rows and
            // buttons inside it.
            convertView.setOnClickListener(null);

            CommentsViewHolder viewHolder = new CommentsViewHolder(this, context, convertView, module);

            //Where the comments will be placed
            LinearLayout commentRowsContainer = (LinearLayout) convertView.findViewById(R.id.module_comments_rows_container);

            //create comment rows
            for (int i = 0; i < module.getComments().size(); i++) {
                // Each comment adds two children, a row and then a separator, so comment i sits at
                // child index 2 * i; the reuse path depends on this layout.
                View row = LayoutInflater.from(context).inflate(R.layout.module_comments_row, commentRowsContainer, false);
                CommentRowHolder commentRow = new CommentRowHolder(this, context, row, i, module, convertView);
                commentRowsContainer.addView(row);

                viewHolder.addRow(commentRow);

                View separator = LayoutInflater.from(context).inflate(R.layout.module_separator, commentRowsContainer, false);
                commentRowsContainer.addView(separator);
            }

            // The tag is what the next call checks to decide whether to reuse the view.
            convertView.setTag(viewHolder);
        } else {
            //Reuse the view
            Log.d(TAG, "reuse comments");
            CommentsViewHolder viewHolder = (CommentsViewHolder) convertView.getTag();

            ViewGroup commentRowsContainer = (ViewGroup) convertView.findViewById(R.id.module_comments_rows_container);

            //Store our child count locally
            int childCount = commentRowsContainer.getChildCount();
            //Temporarily clear viewholders so that we may add new rows
            viewHolder.commentRows.clear();

            //First add the existing rows / hidden views to the viewholder for management / recycling
            for (int i = 0; i < module.getComments().size(); i++) {
                // Row i is at child 2 * i because separators fill the odd indices. Example:
                // reusing a 3-comment view (6 children) for 5 comments reads rows at 0, 2 and 4;
                // indices 6 and 8 return null and are skipped, to be created below.
                View row = commentRowsContainer.getChildAt(i * 2);
                if (row != null) {
                    CommentRowHolder commentRow = new CommentRowHolder(this, context, row, i, module, convertView);
                    viewHolder.addRow(commentRow);
                }
            }

            //Add views if the existing views do not meet our needs
            if (module.getComments().size() > childCount / 2) {
                //need to create new row views
                for (int i = childCount / 2; i < module.getComments().size(); i++) {
                    // Appends rows from index childCount / 2 upward. In the example above, rows 3
                    // and 4 are added with their separators, leaving 10 children, and commentRows
                    // stays in comment order.
                    Log.d(TAG, "Adding new view");
                    View row = LayoutInflater.from(context).inflate(R.layout.module_comments_row, commentRowsContainer, false);
                    CommentRowHolder commentRow = new CommentRowHolder(this, context, row, i, module, convertView);
                    commentRowsContainer.addView(row);
                    viewHolder.addRow(commentRow);
                    View separator = LayoutInflater.from(context).inflate(R.layout.module_separator, commentRowsContainer, false);
                    commentRowsContainer.addView(separator);
                }
            }

            //clean up excess views that we no longer need
            if (module.getComments().size() * 2 < commentRowsContainer.getChildCount()) {
                Log.d(TAG, "Removing view");
                int viewsExtra = commentRowsContainer.getChildCount() - module.getComments().size() * 2;
                // Removes from the last child downward so earlier indices do not shift. Example: 6
                // children for 2 comments removes indices 5 and 4, leaving two rows and two
                // separators.
                for (int i = commentRowsContainer.getChildCount() - 1; i >= module.getComments().size() * 2; i--) {
                    commentRowsContainer.removeViewAt(i);
                }
            }

        }

        // Both branches leave a CommentsViewHolder in the tag whose commentRows is built with one
        // holder per comment, in order.
        CommentsViewHolder viewHolder = (CommentsViewHolder) convertView.getTag();

        //Set the header text (this can be absent)
        if (TextUtils.isEmpty(module.getDescription())) {
            viewHolder.headerContainer.setVisibility(View.GONE);
        } else {
            viewHolder.headerContainer.setVisibility(View.VISIBLE);
            viewHolder.headerView.setText(module.getDescription());
        }

        //Set the module heading
        viewHolder.moduleNameView.setText(module.getName());

        //Fill in the data for the comment rows
        for (int i = 0; i < viewHolder.commentRows.size(); i++) {
            // Index i into the comments list stays in range because commentRows is built with one
            // entry per comment.
            ModuleComment comment = module.getComments().get(i);
            CommentRowHolder commentRow = viewHolder.commentRows.get(i);
            // Overwrites the name text set in CommentRowHolder with the display name, so recycled
            // rows show the current data.
            commentRow.nameText.setText(comment.getDisplayName());
            commentRow.mainText.setText(comment.getComment());
            commentRow.subText.setText(comment.getDateTimeLocale());
        }

        return convertView;
    }

    /**
     * Starts ModuleCommentsAllActivity with the module's name, comments URL, parent background and
     * picture flag as extras. It uses request code 200, so the result returns to the host
     * activity. context must be an EntityBaseActivity, or the cast throws ClassCastException.
     */
    final void openAllComments(Context context, Module module, View parent) {
        Intent intent = new Intent(context, ModuleCommentsAllActivity.class);
        intent.putExtra("module_comment_title", module.getName());
        intent.putExtra("module_comment_refresh_url", module.getLinks().getComments());
        intent.putExtra("background", getBackgroundImage(module));
        intent.putExtra("module_comment_show_user_image", module.getShowUserPicture());

        ((EntityBaseActivity) context).startActivityForResult(intent, 200);
    }

    private String getBackgroundImage(Module module) {

        // TextUtils.isEmpty is true for both null and empty, so the extra is never null.
        return !TextUtils.isEmpty(module.getParent().getImageBackground()) ? module.getParent().getImageBackground() : "";

    }

    /**
     * Casts context to EntityBaseActivity and marks it not resumed; listeners call this before
     * opening another screen or dialog.
     */
    @Override
    protected void setBusy(Context context) {
        ((EntityBaseActivity) context).setResumed(false);
    }
}
