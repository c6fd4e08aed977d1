/*
 * Holds the name, description, image and container views of one notification row.
 * NotificationAdapter fills them once through the setters and stores the holder as the row's tag.
 * The container is the view the adapter fades and re-backgrounds to mark a notification as read.
 */
package dradevex.co.nz.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import dradevex.co.nz.views.NetworkImageView;

class NotificationViewHolder
{
    TextView name;
    TextView description;
    NetworkImageView image;
    FrameLayout container;

    public void setContainer(FrameLayout container)
    {
        this.container = container;
    }

    public void setName(TextView name)
    {
        this.name = name;
    }

    public void setDescription(TextView description)
    {
        this.description = description;
    }

    public void setImage(NetworkImageView image)
    {
        this.image = image;
    }

    public TextView getName()
    {
        return name;
    }

    public TextView getDescription()
    {
        return description;
    }

    public NetworkImageView getImage()
    {
        return image;
    }

    public FrameLayout getContainer()
    {
        return container;
    }
}
