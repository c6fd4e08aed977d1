package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/**
 * Stand-in for android-maps-utils' ClusterRenderer (its maps SDK can't run here): turns the
 * clusters a ClusterManager computes into markers, and tells which item a marker stands for.
 */
public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    T getClusterItem(Marker marker);
}
