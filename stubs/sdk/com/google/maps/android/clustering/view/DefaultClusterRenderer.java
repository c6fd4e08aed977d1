package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' DefaultClusterRenderer (its maps SDK can't run here). A cluster
 * for which shouldRenderAsCluster is true (by default, more than four items) gets one marker in
 * the manager's cluster collection, built through onBeforeClusterRendered; each item of the other
 * clusters gets its own marker in the manager's marker collection, built through
 * onBeforeClusterItemRendered. An item that stays on its own keeps its marker across re-clustering
 * (its options are not built again); the markers of items now in a cluster, or gone, are removed.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final ClusterManager<T> clusterManager;
    private final Map<T, Marker> itemMarkers = new LinkedHashMap<T, Marker>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        MarkerManager.Collection itemCollection = clusterManager.getMarkerCollection();
        MarkerManager.Collection clusterCollection = clusterManager.getClusterMarkerCollection();
        clusterCollection.clear();
        Set<T> single = new HashSet<T>();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                clusterCollection.addMarker(options);
                continue;
            }
            for (T item : cluster.getItems()) {
                single.add(item);
                if (!itemMarkers.containsKey(item)) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    itemMarkers.put(item, itemCollection.addMarker(options));
                }
            }
        }
        for (Iterator<Map.Entry<T, Marker>> it = itemMarkers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<T, Marker> entry = it.next();
            if (!single.contains(entry.getKey())) {
                itemCollection.remove(entry.getValue());
                it.remove();
            }
        }
    }

    @Override
    public T getClusterItem(Marker marker) {
        for (Map.Entry<T, Marker> entry : itemMarkers.entrySet()) {
            if (entry.getValue() == marker) {
                return entry.getKey();
            }
        }
        return null;
    }
}
