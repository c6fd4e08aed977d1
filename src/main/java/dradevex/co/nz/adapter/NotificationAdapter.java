/*
 * Lists notifications as rows with a name, a description and a network-loaded image, and draws
 * read ones faded. getView reuses rows through a NotificationViewHolder kept in the view tag and
 * rebinds every field on each call. This includes the container's alpha and background, since a
 * recycled row may have shown a notification in the other read state.
 */
package dradevex.co.nz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.views.NetworkImageView;

public class NotificationAdapter extends ArrayAdapter<BeaconNotification>
{
    /**
     * The same list handed to the superclass; both getCount and getView read this reference.
     */
    private ArrayList<BeaconNotification> notifications;
    private final Context context;

    public NotificationAdapter(Context context, ArrayList<BeaconNotification> aValues)
    {
        super(context, android.R.layout.simple_list_item_1, aValues);
        notifications = aValues;
        this.context = context;

    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        BeaconNotification notification = notifications.get(aPosition);

        NotificationViewHolder viewHolder;
        // Any tagged convert view is treated as a notification row. A null or untagged one leads
        // to a fresh inflate without a parent.
        if (aConvertView != null && aConvertView.getTag() != null)
        {
            viewHolder = (NotificationViewHolder)aConvertView.getTag();
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = inflater.inflate(R.layout.listview_notification_center, null);
            viewHolder = new NotificationViewHolder();

            viewHolder.setName((TextView) aConvertView.findViewById(R.id.notification_name));
            viewHolder.setDescription((TextView) aConvertView.findViewById(R.id.notification_description));
            viewHolder.setImage((NetworkImageView) aConvertView.findViewById(R.id.notification_image));
            viewHolder.setContainer((FrameLayout) aConvertView.findViewById(R.id.notification_container));

            aConvertView.setTag(viewHolder);
        }

        viewHolder.getName().setText(notification.getName());
        viewHolder.getDescription().setText(notification.getDescription());
        viewHolder.getImage().setImageUrl(notification.getImageUrl(), ImageLoaderManager.getInstance().getImageLoader());

        // Read notifications get 40% opacity on a plain white background; unread ones get full
        // opacity on the card drawable.
        if (notification.isRead())
        {
            viewHolder.getContainer().setAlpha(0.4f);
            viewHolder.getContainer().setBackgroundResource(R.color.white);
        }
        else
        {
            viewHolder.getContainer().setAlpha(1f);
            viewHolder.getContainer().setBackgroundResource(R.drawable.card_bg_transparent_white);
        }

        return aConvertView;
    }

    /**
     * Size of the stored list, which is the same instance the superclass holds.
     */
    @Override
    public int getCount()
    {
        return notifications.size();
    }
}
