package dradevex.co.nz.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of TouchImageViews. ViewPager asks the view under a drag whether it can still scroll
 * horizontally, so a zoomed TouchImageView pans to its edge before the page turns.
 */
public class ExtendedViewPager extends ViewPager
{
    public ExtendedViewPager(Context context)
    {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
