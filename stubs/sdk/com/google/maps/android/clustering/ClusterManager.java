package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterManager (its maps SDK can't run here). cluster() groups
 * the items at the map's current zoom: in the order they were added, each item not yet taken
 * starts a cluster that takes every other free item within 100 dp of it on both axes. The
 * renderer then turns the clusters into markers, at once. onCameraChange clusters again when the
 * zoom has changed. onMarkerClick hands the item behind an item marker, with that marker, to the
 * item-click listener (this stand-in's listener takes both).
 */
public class ClusterManager<T extends ClusterItem> {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item, Marker marker);
    }

    private static final int CLUSTER_DP = 100;

    private final Context context;
    private final GoogleMap map;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<T>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        MarkerManager markerManager = new MarkerManager(map);
        this.markers = markerManager.newCollection();
        this.clusterMarkers = markerManager.newCollection();
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        markers.clear();
        clusterMarkers.clear();
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Clusters and renders on the calling thread before returning; the library clusters on a
     * background task.
     */
    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        Projection projection = map.getProjection();
        int reach = Math.round(CLUSTER_DP * context.getResources().getDisplayMetrics().density);
        List<Point> points = new ArrayList<Point>();
        for (T item : items) {
            points.add(projection.toScreenLocation(item.getPosition()));
        }
        boolean[] taken = new boolean[items.size()];
        Set<StaticCluster<T>> clusters = new LinkedHashSet<StaticCluster<T>>();
        for (int i = 0; i < items.size(); i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<T>(items.get(i).getPosition());
            for (int j = i; j < items.size(); j++) {
                if (!taken[j] && Math.abs(points.get(j).x - points.get(i).x) <= reach
                        && Math.abs(points.get(j).y - points.get(i).y) <= reach) {
                    taken[j] = true;
                    cluster.items.add(items.get(j));
                }
            }
            clusters.add(cluster);
        }
        renderer.onClustersChanged(clusters);
    }

    public void onCameraChange(CameraPosition cameraPosition) {
        if (cameraPosition.zoom != clusteredZoom) {
            cluster();
        }
    }

    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item, marker);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        private final LatLng position;
        final List<T> items = new ArrayList<T>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
