package dradevex.co.nz.clustering;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import dradevex.co.nz.cluster.StoryClusterItem;

/**
 * Handles map item clicks. Every item must be a StoryClusterItem, or the cast throws
 * ClassCastException.
 */
public class StoryClusterClickHandler implements ClusterManager.OnClusterItemClickListener {

    private static final String TAG = StoryClusterClickHandler.class.getSimpleName();

    @Override
    public boolean onClusterItemClick(ClusterItem clusterItem, Marker marker) {
        //cast to the StoryClusterItem
        StoryClusterItem storyClusterItem = (StoryClusterItem) clusterItem;
        //handle marker click interally to pass the marker
        return handleStoryClick(storyClusterItem, marker);
    }

    public boolean handleStoryClick(StoryClusterItem item, Marker marker) {
        Log.d(TAG, "onStoryClusterItemClick");

        //set the selected state for the item
        item.setSelected(true);

        // Swap in the selected icon so the marker shows the selection.
        marker.setIcon(item.getSelectedIcon());

        //return false so that the InfoWIndow is shown
        return false;
    }
}
