package dradevex.co.nz.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NetworkImageView drawn inside a circle (an oval with rounded ends when not square), for avatars.
 */
public class CircularImageView extends RoundedCornerImageView
{
    public CircularImageView(Context context)
    {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerRadius = Math.min(w, h) / 2f;
    }
}
