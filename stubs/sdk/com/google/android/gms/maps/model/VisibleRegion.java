package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API's VisibleRegion (Play services can't run here): the
 * bounds of what the map view shows, worked out by Projection from the camera and the view's size.
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
