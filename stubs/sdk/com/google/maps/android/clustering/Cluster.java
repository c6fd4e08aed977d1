package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * Stand-in for android-maps-utils' Cluster (its maps SDK can't run here): items that lie close
 * together at the current zoom, placed at the first item's position.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
