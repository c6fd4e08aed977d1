package dradevex.co.nz.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page turn in depth: a page on the left slides as usual, while the page on the right of the
 * current one waits behind it, faded and shrunk, and grows into place as it becomes current.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    /**
     * position is the page's place relative to the current one: 0 current, -1 one to the left,
     * 1 one to the right.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            // Held in place against the pager's slide, e.g. halfway (0.5) gives alpha 0.5 and
            // scale 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
