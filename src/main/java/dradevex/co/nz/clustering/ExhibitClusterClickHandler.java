package dradevex.co.nz.clustering;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import dradevex.co.nz.cluster.ExhibitClusterItem;

/**
 * Handles map item clicks. Every item must be an ExhibitClusterItem, or the cast throws
 * ClassCastException.
 */
public class ExhibitClusterClickHandler implements ClusterManager.OnClusterItemClickListener {

    private static final String TAG = ExhibitClusterClickHandler.class.getSimpleName();

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem, Marker marker) {
        //cast to the ExhibitClusterItem
        ExhibitClusterItem exhibitClusterItem = (ExhibitClusterItem) clusterItem;
        //handle marker click interally to pass the marker
        return handleExhibitClick(exhibitClusterItem, marker);
    }

    public boolean handleExhibitClick(ExhibitClusterItem item, Marker marker) {
        Log.d(TAG, "onExhbitClusterItemClick");

        //set the selected state for the item
        item.setSelected(true);

        // Swap in the selected icon so the marker shows the selection.
        marker.setIcon(item.getSelectedIcon());

        //return false so that the InfoWIndow is shown
        return false;
    }
}
