/*
 * EditText that, when inflated from XML, replaces its typeface with a font asset picked by the
 * same sans flag and weight attributes as the button, through the shared AppsMainFontTextView
 * styleable. Each constructor calls the superclass before init so the chosen typeface wins over
 * the style's; built from code alone, init gets null and nothing changes.
 */
package dradevex.co.nz.views.AppsMainFontViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import nz.co.cera.R;

public class AppsMainFontEditText extends EditText
{
    public AppsMainFontEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public AppsMainFontEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs);
    }

    public AppsMainFontEditText(Context context)
    {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs!=null)
        {
            // Either attribute reads as null when absent, which the checks below treat as not sans
            // and not bold, giving serif book.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppsMainFontTextView);
            String fontName = a.getString(R.styleable.AppsMainFontTextView_fontWeight);
            String sansFont = a.getString(R.styleable.AppsMainFontTextView_sansFont);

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
            // Recycled once both strings are copied out, since the typed array must not be touched
            // afterwards.
            a.recycle();
        }
    }
}
