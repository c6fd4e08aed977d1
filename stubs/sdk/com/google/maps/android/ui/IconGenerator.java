package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for android-maps-utils' IconGenerator (its maps SDK can't run here): draws a content
 * view on a background drawable into a bitmap at its natural size, for use as a marker icon.
 */
public class IconGenerator {

    private final FrameLayout container;

    public IconGenerator(Context context) {
        container = new FrameLayout(context);
    }

    public void setContentView(View contentView) {
        container.removeAllViews();
        if (contentView != null) {
            container.addView(contentView);
        }
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(icon));
        return icon;
    }
}
