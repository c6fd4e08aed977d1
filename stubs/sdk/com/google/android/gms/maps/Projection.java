package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the Google Maps Android API's Projection (Play services can't run here): converts
 * between points on the map and pixels of the map view for one camera and view size, in Web
 * Mercator with a world 256 dp wide at zoom 0 and the camera target at the view's centre.
 */
public final class Projection {

    private final int width;
    private final int height;
    /** World size in pixels at the camera's zoom. */
    private final double scale;
    /** Camera target in world fractions (0..1). */
    private final double centreX;
    private final double centreY;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        this.scale = 256 * Math.pow(2, camera.zoom) * density;
        this.centreX = worldX(camera.target.longitude);
        this.centreY = worldY(camera.target.latitude);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point(Math.round((float) ((worldX(location.longitude) - centreX) * scale + width / 2.0)),
                Math.round((float) ((worldY(location.latitude) - centreY) * scale + height / 2.0)));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + (point.x - width / 2.0) / scale;
        double y = centreY + (point.y - height / 2.0) / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng topLeft = fromScreenLocation(new Point(0, 0));
        LatLng bottomRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(new LatLngBounds(new LatLng(bottomRight.latitude, topLeft.longitude),
                new LatLng(topLeft.latitude, bottomRight.longitude)));
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
