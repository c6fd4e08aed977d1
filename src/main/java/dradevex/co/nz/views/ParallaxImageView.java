package dradevex.co.nz.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cover image that moves at half the speed of the list it heads.
 */
public class ParallaxImageView extends NetworkImageView
{
    public ParallaxImageView(Context context)
    {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * firstRowTop is the top of the list's first row, 0 or less while it scrolls up; the image
     * moves back down by half of that, e.g. -200 gives 100.
     */
    public void setParallaxOffset(int firstRowTop)
    {
        setTranslationY(-firstRowTop / 2f);
    }
}
