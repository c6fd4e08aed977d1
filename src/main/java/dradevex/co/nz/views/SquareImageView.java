/*
 * Makes a Volley image view square by using its measured width as its height too.
 */
package dradevex.co.nz.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NetworkImageView as high as it is wide, for grid cells.
 */
public class SquareImageView extends NetworkImageView
{
    public SquareImageView(Context context)
    {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is overruled, so a cell measured 300 wide becomes 300 by 300 whatever
        // height its parent offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
