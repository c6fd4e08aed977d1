/*
 * Caches the six child views of one comment row, found once when CommentAdapter inflates the row,
 * so recycled rows can be rebound without repeating findViewById. The adapter fills every field
 * through the setters before storing the holder as the view's tag. After that it only reads the
 * fields through the getters.
 */
package dradevex.co.nz.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dradevex.co.nz.views.CircularImageView;

/**
 * A ViewHolder designed for use with CommentAdapter.
 *
 * Improves performance by minimising findViewById calls.
 */
class CommentViewHolder
{
    /**
     * The adapter switches this between visible and gone; the image inside gets a new URL only
     * while the container is visible.
     */
    RelativeLayout userImageContainer;
    CircularImageView userImage;
    TextView nameText;
    TextView mainText;
    TextView subText;
    /**
     * Shown and given a click listener only on the signed-in user's own comments.
     */
    ImageView deleteIcon;

    public void setUserImageContainer(RelativeLayout userImageContainer)
    {
        this.userImageContainer = userImageContainer;
    }

    public void setUserImage(CircularImageView userImage)
    {
        this.userImage = userImage;
    }

    public void setNameText(TextView nameText)
    {
        this.nameText = nameText;
    }

    public void setMainText(TextView mainText)
    {
        this.mainText = mainText;
    }

    public void setSubText(TextView subText)
    {
        this.subText = subText;
    }

    public void setDeleteIcon(ImageView deleteIcon)
    {
        this.deleteIcon = deleteIcon;
    }

    public TextView getNameText()
    {
        return nameText;
    }

    public TextView getMainText()
    {
        return mainText;
    }

    public TextView getSubText()
    {
        return subText;
    }

    public ImageView getDeleteIcon()
    {
        return deleteIcon;
    }

    public CircularImageView getUserImage()
    {
        return userImage;
    }

    public RelativeLayout getUserImageContainer()
    {
        return userImageContainer;
    }
}
