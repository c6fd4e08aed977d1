package dradevex.co.nz.cluster;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;

import dradevex.co.nz.models.entity.Entity;

// Extends ClusterItemBase to describe an Event
public class ExhibitClusterItem extends ClusterItemBase {
    /**
     * Adds nothing to the base class; the type lets ExhibitClusterRenderer cast its items.
     */
    public ExhibitClusterItem(Entity entity, Bitmap bitmap, BitmapDescriptor selectedIcon, BitmapDescriptor defaultIcon) {
        super(entity, bitmap,  selectedIcon, defaultIcon);
    }
}
