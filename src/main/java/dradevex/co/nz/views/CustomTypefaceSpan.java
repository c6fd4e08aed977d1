/*
 * Loads the typeface once, when the span is built, from assets/fonts/ plus the font name. It sets
 * that typeface on the paint both for drawing and for measuring, so measured text widths match the
 * drawn glyphs.
 */
package dradevex.co.nz.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that sets text in a font from the app's assets/fonts folder.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan
{
    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontName)
    {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
    }

    @Override
    public void updateDrawState(TextPaint paint)
    {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint)
    {
        paint.setTypeface(typeface);
    }
}
