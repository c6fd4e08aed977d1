package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps Android API's UiSettings (Play services can't run here): the
 * stand-in map draws no compass, zoom controls or my-location button, so the settings change
 * nothing.
 */
public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
