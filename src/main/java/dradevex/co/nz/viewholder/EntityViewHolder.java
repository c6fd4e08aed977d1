package dradevex.co.nz.viewholder;

import android.widget.TextView;

import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.views.SquareImageView;

/**
 * Caches a search result row's views, stored as the row's tag. The sub header shows the distance
 * or the location, so it is read back as the distance view.
 */
public class EntityViewHolder {

    private SquareImageView image;
    private NetworkImageView icon;
    private TextView name;
    private TextView distance;
    private TextView storyCount;

    public void setImage(SquareImageView image) {
        this.image = image;
    }

    public SquareImageView getImage() {
        return image;
    }

    public void setIcon(NetworkImageView icon) {
        this.icon = icon;
    }

    public NetworkImageView getIcon() {
        return icon;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getName() {
        return name;
    }

    public void setSubHeader(TextView subHeader) {
        this.distance = subHeader;
    }

    public TextView getDistance() {
        return distance;
    }

    public void setStoryCount(TextView storyCount) {
        this.storyCount = storyCount;
    }

    public TextView getStoryCount() {
        return storyCount;
    }
}
