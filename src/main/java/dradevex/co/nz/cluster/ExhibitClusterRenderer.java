package dradevex.co.nz.cluster;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

// Renders events as individual markers, never as clusters
public class ExhibitClusterRenderer extends DefaultClusterRenderer {

    private static final String TAG = ExhibitClusterRenderer.class.getSimpleName();

    public ExhibitClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        // Assumes the cluster manager holds only ExhibitClusterItem; any other item type throws
        // ClassCastException here.
        configureMarker((ExhibitClusterItem) clusterItem, markerOptions);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Don't draw clusters
        return false;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // Don't do anything, clusters not allowed
    }

    /**
     * The icon is picked when marker options are built, so a change to the selected flag shows
     * only when the item is rendered again.
     */
    protected void configureMarker(ExhibitClusterItem event, MarkerOptions markerOptions) {
        // Anchor the marker at its bottom centre
        markerOptions.anchor(0.5f, 1f);

        // Place the info window near the top right of the marker
        markerOptions.infoWindowAnchor(0.72f, 0.08f);

        if (event.isSelected()) {
            markerOptions.icon(event.getSelectedIcon());
        } else {
            markerOptions.icon(event.getDefaultIcon());
        }

    }
}
