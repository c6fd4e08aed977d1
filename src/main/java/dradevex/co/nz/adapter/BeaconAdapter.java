/*
 * Lists beacon objects as rows with a title and a rounded thumbnail. getView reuses a row whose
 * tag holds a BeaconViewHolder, or else inflates the notification layout, wires its two views into
 * a new holder and stores that holder as the tag. It then sets the title text and starts loading
 * the image through the shared image loader.
 */
package dradevex.co.nz.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.beacons.BeaconObject;
import dradevex.co.nz.beacons.BeaconViewHolder;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.views.RoundedCornerImageView;

public class BeaconAdapter extends ArrayAdapter<BeaconObject> {

    private ArrayList<BeaconObject> beacons;
    private final Context context;

    public BeaconAdapter(Activity activity, ArrayList<BeaconObject> values) {
        // The simple_list_item_1 layout given to the superclass is not what rows show; getView
        // inflates its own layout.
        super(activity, android.R.layout.simple_list_item_1, values);
        this.context = activity;
        this.beacons = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BeaconObject item = beacons.get(position);

        BeaconViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            holder = new BeaconViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // With a null root, the layout's own root layout attributes are not applied, and the
            // list gives the row default params.
            convertView = layoutInflater.inflate(R.layout.gridview_beacon_notification, null);

            holder.setTitle((TextView) convertView.findViewById(R.id.beacon_notification_story_name));
            holder.setImage((RoundedCornerImageView) convertView.findViewById(R.id.beacon_notification_story_thumbnail));
            convertView.setTag(holder);
        } else {
            holder = (BeaconViewHolder) convertView.getTag();
        }

        // fill
        String title = item.getTitle();
        String image = item.getImageUrl();

        holder.getTitle().setText(title);
        holder.getImage().setImageUrl(image, ImageLoaderManager.getInstance().getImageLoader());

        return convertView;
    }
}
