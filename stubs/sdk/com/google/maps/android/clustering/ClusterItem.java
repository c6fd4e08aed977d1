package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for android-maps-utils' ClusterItem (its maps SDK can't run here): a point that a
 * ClusterManager puts on the map.
 */
public interface ClusterItem {

    LatLng getPosition();
}
