/*
 * Draws each story as a fixed marker, and draws a group of stories as a bubble showing their
 * count, but only while the map is zoomed out. shouldRenderAsCluster posts a ZoomCheckRunnable to
 * the main thread to refresh zoomedIn from the camera. onBeforeClusterRendered writes the count
 * into a single inflated layout, and IconGenerator turns that layout into the bubble bitmap.
 */
package dradevex.co.nz.cluster;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import nz.co.cera.R;

public class StoryClusterRenderer extends DefaultClusterRenderer {

    private final IconGenerator iconGenerator;
    private final Context context;
    /**
     * This is the one count view inside the generator's content view, and every cluster icon
     * reuses it, so its text has to be set right before makeIcon is called.
     */
    private final TextView countView;
    final GoogleMap map;
    /**
     * ZoomCheckRunnable writes this on the main thread and shouldRenderAsCluster reads it. It
     * starts false, so clusters are allowed until the first check has run.
     */
    boolean zoomedIn;
    private final Handler handler;

    public StoryClusterRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);

        iconGenerator = new IconGenerator(context);

        // Create cluster icon with count indicator
        View storyClusterLayout = LayoutInflater.from(context).inflate(R.layout.fragment_explore_map_markerview_story_cluster, null);
        countView = (TextView) storyClusterLayout.findViewById(R.id.storyCount);
        iconGenerator.setContentView(storyClusterLayout);
        iconGenerator.setBackground(context.getResources().getDrawable(R.drawable.explore_map_marker_story_cluster));

        this.map = map;
        this.context = context;
        // The handler is bound to the main looper so that the zoom check, which reads the map's
        // camera position, runs on the main thread.
        handler = new Handler(this.context.getMainLooper());
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
        configureMarker((StoryClusterItem) clusterItem, markerOptions);
    }

    /**
     * The result uses zoomedIn as it was left by the last check that already ran, because the
     * posted runnable executes later. For example, 4 stories at zoom 15 draw one bubble labelled
     * 4. At zoom 19 or more, or for a single story, the markers are drawn one by one.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Refresh the zoom state on the main thread
        handler.post(new ZoomCheckRunnable(this));

        // Draw cluster if more than 1 item in cluster and zoom level < 19
        return (cluster.getSize() > 1 && !zoomedIn);
    }

    protected void configureMarker(StoryClusterItem story, MarkerOptions markerOptions) {
        // Anchor the marker at its centre
        markerOptions.anchor(0.5f, 0.5f);

        // Place the info window near the right of the marker
        markerOptions.infoWindowAnchor(0.95f, 0.3f);

        // Every story uses this same resource icon, whatever its selected flag is.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.explore_map_marker_story_cera));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
        // The count is set before makeIcon because the icon is rendered from the view's current
        // text; a cluster of 12 produces a bubble reading 12.
        countView.setText(String.valueOf(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()));
    }
}
