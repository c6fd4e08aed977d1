/*
 * Body TextView that, when inflated from XML, takes the serif bold font asset for a weight of
 * exactly bold and the serif book asset otherwise; the sans flag is not read here, and
 * code-created instances keep the default typeface.
 */
package dradevex.co.nz.views.AppsMainFontViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import nz.co.cera.R;

public class AppsMainFontTextView extends TextView
{
    public AppsMainFontTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AppsMainFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AppsMainFontTextView(Context context)
    {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            // Uses the same styleable as the other font views, so one weight attribute declaration
            // serves all of them.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppsMainFontTextView);
            String fontName = a.getString(R.styleable.AppsMainFontTextView_fontWeight);
            if(fontName!=null && fontName.equals("bold"))
            {
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetaSerifOffc-Bold.ttf"));
            }
            else
            {
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetaSerifOffc-Book.ttf"));
            }
            a.recycle();
        }
    }
}
