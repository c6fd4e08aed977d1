package dradevex.co.nz.viewholder;

import android.widget.TextView;

import dradevex.co.nz.views.NetworkImageView;

/**
 * Caches an organization type row's icon and name views, stored as the row's tag.
 */
public class OrganizationViewHolder {

    private NetworkImageView icon;
    private TextView text;

    public void setIcon(NetworkImageView icon) {
        this.icon = icon;
    }

    public NetworkImageView getIcon() {
        return icon;
    }

    public void setText(TextView text) {
        this.text = text;
    }

    public TextView getText() {
        return text;
    }
}
