/*
 * Renders each comment as a row with the author's name, the comment text and a localized date, and
 * optionally the author's image. Rows are recycled through a CommentViewHolder stored as the view
 * tag, so every getView call rewrites all bound text and visibilities. The signed-in user's
 * identity from SessionManager decides whether a row shows a delete icon. Tapping that icon goes
 * through CommentClickListener, which opens the delete dialog for that comment.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.module.ModuleComment;
import dradevex.co.nz.views.CircularImageView;

public class CommentAdapter extends ArrayAdapter<ModuleComment>
{
    /**
     * The same list instance passed to the superclass, so positions here match the ArrayAdapter's
     * items.
     */
    private ArrayList<ModuleComment> comments;
    /**
     * Fixed at construction; when false, every row hides its image container and no image URL is
     * bound.
     */
    private final boolean showUserImages;
    /**
     * Package-visible so that CommentClickListener can reach the hosting screen through it.
     */
    final Context context;

    public CommentAdapter(Context context, ArrayList<ModuleComment> aValues, boolean showUserImages)
    {
        super(context, android.R.layout.simple_list_item_1, aValues);
        comments = aValues;
        this.context = context;
        this.showUserImages = showUserImages;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {

        // Get values
        ModuleComment comment = comments.get(aPosition);

        CommentViewHolder viewHolder;
        // A convert view is reused only if it already carries a holder. Otherwise the layout is
        // inflated without a parent and its child views are looked up once.
        if (aConvertView != null && aConvertView.getTag() != null)
        {
            viewHolder = (CommentViewHolder)aConvertView.getTag();
        }
        else
        {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = layoutInflater.inflate(R.layout.listview_module_comments_all, null);
            viewHolder = new CommentViewHolder();
            viewHolder.setNameText((TextView)aConvertView.findViewById(R.id.module_comments_name_text));
            viewHolder.setMainText((TextView)aConvertView.findViewById(R.id.module_comments_main_text));
            viewHolder.setSubText((TextView)aConvertView.findViewById(R.id.module_comments_sub_text));
            viewHolder.setDeleteIcon((ImageView)aConvertView.findViewById(R.id.module_comments_delete_icon));
            viewHolder.setUserImage((CircularImageView) aConvertView.findViewById(R.id.module_comments_user_image));
            viewHolder.setUserImageContainer((RelativeLayout) aConvertView.findViewById(R.id.module_comments_user_image_container));
            aConvertView.setTag(viewHolder);
        }

        viewHolder.getNameText().setText(comment.getDisplayName());
        viewHolder.getMainText().setText(comment.getComment());
        viewHolder.getSubText().setText(comment.getDateTimeLocale());

        if (showUserImages)
        {
            viewHolder.getUserImageContainer().setVisibility(View.VISIBLE);
            viewHolder.getUserImage().setImageUrl(comment.getUserImage(), ImageLoaderManager.getInstance().getImageLoader());
        }
        else
        {
            viewHolder.getUserImageContainer().setVisibility(View.GONE);
        }


        // Read again for each row, so a login or logout shows or hides delete icons the next time
        // rows are bound.
        final boolean signedIn = SessionManager.getInstance().isLoggedIn();
        final String deviceUserId = SessionManager.getInstance().getUserLink();
        final String commentUserId = comment.getUserLink();

        // The delete icon appears only on the signed-in user's own comments, matched by user link.
        // The else branch also clears the click listener, so a recycled row cannot act on a
        // comment it showed before.
        if (signedIn && deviceUserId.equals((commentUserId)))
        {
            viewHolder.getDeleteIcon().setVisibility(View.VISIBLE);
            viewHolder.getDeleteIcon().setOnClickListener(new CommentClickListener(this, comment));
        }
        else
        {
            viewHolder.getDeleteIcon().setVisibility(View.GONE);
            viewHolder.getDeleteIcon().setOnClickListener(null);
        }



        return aConvertView;
    }
}
