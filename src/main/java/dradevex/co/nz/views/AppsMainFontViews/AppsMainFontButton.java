/*
 * Button that swaps its typeface for a bundled font asset chosen by two XML attributes, read
 * through the AppsMainFontTextView styleable shared with the other font views here. Every
 * constructor runs the superclass first and init after, so the asset typeface replaces any
 * typeface the style set; the code-only constructor passes null and keeps the default typeface.
 */
package dradevex.co.nz.views.AppsMainFontViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import nz.co.cera.R;

public class AppsMainFontButton extends Button
{

    public AppsMainFontButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AppsMainFontButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AppsMainFontButton(Context context)
    {
        super(context);
        init(null);
    }

    /**
     * With the sans flag the sans bold asset is loaded whatever the weight; otherwise a weight of
     * exactly bold picks the serif bold asset and anything else, a missing weight included, picks
     * serif book.
     */
    private void init(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            // The weight name and the sans flag are read; either is null when not
            // set.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppsMainFontTextView);
            String fontName = a.getString(R.styleable.AppsMainFontTextView_fontWeight);
            String sansFont = a.getString(R.styleable.AppsMainFontTextView_sansFont);

            // The comparison is case sensitive, so a value of True falls through to the serif
            // branch.
            if (sansFont != null && sansFont.equals("true"))
            {
                if (fontName!=null && fontName.equals("bold"))
                {
                    super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AlrightSans-Bold-1v7.otf"));
                }
                else
                {
                    super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AlrightSans-Bold-1v7.otf"));
                }
            }
            else
            {
                if (fontName!=null && fontName.equals("bold"))
                {
                    super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetaSerifOffc-Bold.ttf"));
                }
                else
                {
                    super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/MetaSerifOffc-Book.ttf"));
                }
            }
            a.recycle();
        }
    }
}
