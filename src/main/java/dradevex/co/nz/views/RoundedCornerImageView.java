/*
 * Clips the image to a rounded rectangle the size of the view before Volley's image view draws it.
 */
package dradevex.co.nz.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * NetworkImageView drawn inside a rectangle with rounded corners.
 */
public class RoundedCornerImageView extends NetworkImageView
{
    private static final float CORNER_RADIUS_DP = 4;

    private final Path clip = new Path();
    /**
     * This is four dp in pixels, e.g. 8 at density 2; as a field initialiser it runs after the
     * super constructor, so resources are available.
     */
    float cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;

    public RoundedCornerImageView(Context context)
    {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The path is rebuilt on each draw so that the clip follows the view's current size.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
