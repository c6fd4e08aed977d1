/*
 * Small view and display helpers: layout listener removal across platform versions, dp to pixel
 * conversion, action bar height from the theme, a touch tolerance test, a line count estimate for
 * text and the screen size bucket.
 */
package dradevex.co.nz.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class UiUtils {

    /*
    ViewTreeObserver.removeGlobalOnLayoutListener was deprecated in API16 in favour of
    viewTreeObserver.removeOnGlobalLayoutListener.
    This method calls the one matching the running platform version.
    */
    public static void removeLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            //noinspection deprecation
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static float dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        // densityDpi over 160 is the scale: at 480 dpi, 16 dp becomes 16 × 3.0 = 48 px.
        return dp * (displayMetrics.densityDpi / 160f);
    }

    private static final int[] actionBarAttrs = new int[] { android.R.attr.actionBarSize };

    public static int getActionBarHeight(Context c) {
        int actionBarHeight = 0;
        Resources.Theme theme;
        TypedArray actionBarSize;

        if (c != null && (theme = c.getTheme()) != null &&
            (actionBarSize = theme.obtainStyledAttributes(actionBarAttrs)) != null) {
            // Reads the theme's actionBarSize in pixels and truncates it; without a context or
            // theme the result stays 0. recycle returns the array once read.
            actionBarHeight = (int) actionBarSize.getDimension(0, 0f);
            actionBarSize.recycle();
        }
        return actionBarHeight;
    }

    public static boolean isWithinTolerance(float xA, float xB, float yA, float yB) {
        // Both axes must move at most touchSlop: points (0,0) and (4,6) differ by 4 and 6, so with
        // touchSlop 5 the result is false.
        boolean exceedsSlop = Math.abs(xA - xB) > touchSlop;
        exceedsSlop = exceedsSlop || Math.abs(yA - yB) > touchSlop;
        return !exceedsSlop;
    }

    private static float touchSlop = 5;

    public static double measureTextSpan(TextView tv, int maxWidth, String text) {
        Paint paint = tv.getPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Counts how many maxWidth-wide spans the measured text width fills, rounded up: 250 px at
        // maxWidth 100 gives 3.0; float division makes a maxWidth of 0 give infinity.
        return Math.ceil(paint.measureText(text) / maxWidth);
    }

    public static int getScreenSizeCategory(Context c) {

        int screenSize;

        // Masking keeps only the size bits of screenLayout; an undefined or unknown size returns
        // -1.
        switch (c.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL: {
                screenSize = Configuration.SCREENLAYOUT_SIZE_SMALL;
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
                screenSize = Configuration.SCREENLAYOUT_SIZE_NORMAL;
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_LARGE: {
                screenSize = Configuration.SCREENLAYOUT_SIZE_LARGE;
                break;
            }
            case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
                screenSize = Configuration.SCREENLAYOUT_SIZE_XLARGE;
                break;
            }
            default: {
                screenSize = -1;
            }
        }
        return screenSize;
    }
}
