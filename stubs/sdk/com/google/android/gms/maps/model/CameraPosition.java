package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API's CameraPosition (Play services can't run here): the
 * point the camera looks at and its zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
