/*
 * Finds and keeps the views of one tour story row: the index number and its container, the
 * divider, the name, the distance and the network image. TourStoryAdapter stores the holder as the
 * row's tag and reuses it when a recycled view carries one.
 */
package dradevex.co.nz.adapter.story;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.NetworkImageView;

class TourStoryHolder {
    public TextView indexText;
    public RelativeLayout indexContainer;
    public NetworkImageView image;
    public TextView nameText;
    public TextView distanceText;
    public View divider;
    final TourStoryAdapter owner;

    TourStoryHolder(final TourStoryAdapter owner,
                    final View view) {
        this.owner = owner;
        indexText = (TextView) view.findViewById(R.id.tours_side_part_1_number_text);
        indexContainer = (RelativeLayout) view.findViewById(R.id.tours_side_part_1);
        divider = view.findViewById(R.id.tours_side_part_2);
        nameText = (TextView) view
                .findViewById(R.id.story_name);
        distanceText = (TextView) view
                .findViewById(R.id.story_distance);
        image = (NetworkImageView) view.findViewById(R.id.story_profile);

    }
}
