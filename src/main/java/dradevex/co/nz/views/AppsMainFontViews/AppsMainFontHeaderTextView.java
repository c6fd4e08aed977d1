/*
 * Heading TextView that, when inflated from XML, uses the sans bold font asset and adds extra line
 * spacing from a theme dimension; the weight attribute is read, but bold and non-bold load the
 * same file.
 */
package dradevex.co.nz.views.AppsMainFontViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;


import nz.co.cera.R;

public class AppsMainFontHeaderTextView extends TextView
{
    public AppsMainFontHeaderTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AppsMainFontHeaderTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AppsMainFontHeaderTextView(Context context)
    {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppsMainFontTextView);
            String fontName = a.getString(R.styleable.AppsMainFontTextView_fontWeight);
            if (fontName != null && fontName.equals("bold"))
            {
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AlrightSans-Bold-1v7.otf"));
            }
            else
            {
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AlrightSans-Bold-1v7.otf"));
            }
            // The dimension is added in pixels to each line with a multiplier of 1, so the gap is
            // fixed rather than a ratio; code-created instances get neither the font nor the
            // spacing.
            this.setLineSpacing(getResources().getDimension(R.dimen.theme_extra_font_spacing), 1.0f);
            a.recycle();
        }
    }
}
