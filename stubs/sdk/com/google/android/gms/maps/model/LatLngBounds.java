package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps Android API's LatLngBounds (Play services can't run here): the
 * rectangle between a south-west and a north-east corner, and a Builder that grows it to hold each
 * included point.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        double longitude = (southwest.longitude + northeast.longitude) / 2;
        // A box across the antimeridian has its west edge east of its east edge.
        if (southwest.longitude > northeast.longitude) {
            longitude += 180;
        }
        return new LatLng((southwest.latitude + northeast.latitude) / 2, longitude);
    }

    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
