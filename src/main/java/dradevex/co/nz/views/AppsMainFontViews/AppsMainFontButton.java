package dradevex.co.nz.views.AppsMainFontViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import res.styles.attrs.Styleables;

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
     * The typeface comes only from XML attributes; an instance built in code gets null and keeps
     * the default typeface.
     */
    private void init(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            // Index 0 is read as the weight name and index 1 as a flag; either is null when not
            // set.
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.AppsMainFontTextView);
            String fontName = a.getString(0);
            String other = a.getString(1);

            // Only the exact string "true" picks the sans family; any other value or none falls
            // through to the serif family.
            if (other != null && other.equals("true"))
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
            // The TypedArray goes back to the shared pool and must not be read after this.
            a.recycle();
        }
    }
}
