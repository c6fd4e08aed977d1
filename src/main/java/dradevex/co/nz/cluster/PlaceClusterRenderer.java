/*
 * Renders place items as single markers and never groups them into clusters. For each item the
 * library calls onBeforeClusterItemRendered, which anchors the marker at its bottom centre and
 * picks the selected or default icon from the item's selection flag.
 */
package dradevex.co.nz.cluster;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class PlaceClusterRenderer extends DefaultClusterRenderer {

    private static final String TAG = PlaceClusterRenderer.class.getSimpleName();

    public PlaceClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        // The cast requires every item in the cluster manager to be a PlaceClusterItem; any other
        // item type throws ClassCastException here.
        configureMarker((PlaceClusterItem) clusterItem, markerOptions);
    }

    /**
     * Returning false for every cluster means onBeforeClusterRendered is left empty.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Don't draw clusters
        return false;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // Don't do anything, clusters not allowed
    }

    protected void configureMarker(PlaceClusterItem place, MarkerOptions markerOptions) {
        // Anchor the marker at its bottom centre
        markerOptions.anchor(0.5f, 1f);

        // Place the info window near the top right of the marker
        markerOptions.infoWindowAnchor(0.72f, 0.08f);

        // The icon follows the item's selected flag as it stands when this marker is configured.
        if (place.isSelected()) {
            markerOptions.icon(place.getSelectedIcon());
        } else {
            markerOptions.icon(place.getDefaultIcon());
        }
    }
}
