package res.styles.attrs;

import nz.co.cera.R;

/**
 * Attribute arrays that the font views and the profile view read by index (see values/attrs.xml).
 */
public final class Styleables
{
    public static final int[] AppsMainFontTextView = R.styleable.AppsMainFontTextView;
    public static final int[] DradevexProfileView = R.styleable.DradevexProfileView;
}
