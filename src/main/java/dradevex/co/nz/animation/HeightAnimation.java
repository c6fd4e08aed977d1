/*
 * Animates a view's real layout height, not just its drawn size, by rewriting its layout params
 * each frame; fill-after keeps the final height once the animation ends.
 */
package dradevex.co.nz.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that controls the height of the view.
 *
 */
public class HeightAnimation extends Animation {
    private final int startHeight;
    private final int endHeight;
    private final View view;

    public HeightAnimation(View v, int startHeight, int endHeight, int duration) {
        this.view = v;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.setDuration(duration);
        this.setFillEnabled(true);
        this.setFillAfter(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the two heights, truncated to int, e.g. 100 to 300 at time 0.5 gives 200;
        // requestLayout makes the new height take effect.
        int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
