package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Maps Android API's BitmapDescriptor (Play services can't run here): a
 * marker icon, given as a bitmap or as a drawable resource that is drawn the first time the map
 * needs it.
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * The stand-in map's own: the icon as a bitmap, for drawing and for hit tests.
     */
    public Bitmap toBitmap(Resources resources) {
        if (bitmap == null && resourceId != 0) {
            Drawable drawable = resources.getDrawable(resourceId);
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
