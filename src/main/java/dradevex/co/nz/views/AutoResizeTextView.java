package dradevex.co.nz.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, from the size it was given down to a minimum, until the text
 * fits its height.
 */
public class AutoResizeTextView extends TextView
{
    private final float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context)
    {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    /**
     * The smallest size to shrink to, in sp.
     */
    public void setMinTextSize(float minTextSize)
    {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0)
        {
            return;
        }

        // One pixel smaller at a time, e.g. from 40px down to 14sp at most.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        while (size > minTextSize)
        {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height)
            {
                break;
            }
            size--;
        }
        size = Math.max(size, minTextSize);

        // Setting the size lays the view out again, which then finds the same size and stops.
        if (size != getTextSize())
        {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
