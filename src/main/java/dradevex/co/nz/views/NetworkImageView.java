package dradevex.co.nz.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Volley's NetworkImageView that can also show a drawable of the app or a bitmap in place of a
 * URL. Volley shows the default image on every layout while the URL is empty, so those are kept
 * as the default image.
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView
{
    public NetworkImageView(Context context)
    {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Drops any URL (and its pending load) and shows the drawable.
     */
    public void setLocalDrawable(Drawable drawable)
    {
        setDefaultImageDrawable(drawable);
        setImageUrl(null, null);
    }

    /**
     * Drops any URL and shows the bitmap; null clears the image.
     */
    public void displayBitmap(Bitmap bitmap)
    {
        setDefaultImageBitmap(bitmap);
        setImageUrl(null, null);
    }
}
