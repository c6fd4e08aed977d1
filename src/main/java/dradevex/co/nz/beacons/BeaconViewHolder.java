/*
 * Holds the rounded image view and title text view of one beacon list row, exposed through plain
 * setters and getters.
 */
package dradevex.co.nz.beacons;

import android.widget.TextView;

import dradevex.co.nz.views.RoundedCornerImageView;

public class BeaconViewHolder {
    private RoundedCornerImageView image;
    private TextView title;
    public void setImage(RoundedCornerImageView image) {
        this.image = image;
    }
    public RoundedCornerImageView getImage() {
        return image;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
    public TextView getTitle() {
        return title;
    }
}
