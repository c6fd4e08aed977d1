/*
 * Handles taps on place markers in a clustered map by marking the tapped item selected and giving
 * its marker the item's selected icon. The click arrives through onClusterItemClick, which narrows
 * the item type and delegates to handleOrganizationClick.
 */
package dradevex.co.nz.clustering;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import dradevex.co.nz.cluster.PlaceClusterItem;

public class OrganizationClusterClickHandler implements ClusterManager.OnClusterItemClickListener {

    private static final String TAG = OrganizationClusterClickHandler.class.getSimpleName();

    /**
     * The cast throws ClassCastException for any cluster item that is not a PlaceClusterItem.
     */
    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem, Marker marker) {
        //cast to the PlaceClusterItem
        PlaceClusterItem placeClusterItem = (PlaceClusterItem) clusterItem;
        //handle marker click interally to pass the marker
        return handleOrganizationClick(placeClusterItem, marker);
    }

    public boolean handleOrganizationClick(PlaceClusterItem item, Marker marker) {
        Log.d(TAG, "onOrganizationClusterItemClick");

        // Only the tapped item is marked here; nothing in this class clears the selection on other
        // items.
        item.setSelected(true);

        marker.setIcon(item.getSelectedIcon());

        //return false so that the InfoWIndow is shown
        return false;
    }
}
