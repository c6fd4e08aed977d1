/*
 * Moves a TouchImageView's zoom from its current value to a target over 300 ms. The constructor
 * records the start zoom and time and puts the view in ANIMATE_ZOOM. Each run applies the eased
 * zoom for the time elapsed and posts itself again until the end, when it sets NONE.
 */
package dradevex.co.nz.views;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates a TouchImageView's zoom to a target around a focus point, one step a frame.
 */
class AnimatedZoom implements Runnable
{
    private static final float DURATION_MS = 300;

    final TouchImageView view;
    private final float startZoom;
    private final float targetZoom;
    private final float focusX;
    private final float focusY;
    private final boolean stretch;
    private final long startTime;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    AnimatedZoom(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretch)
    {
        this.view = view;
        this.startZoom = view.currentZoom;
        this.targetZoom = targetZoom;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stretch = stretch;
        this.startTime = SystemClock.uptimeMillis();
        // Touches leave the matrix alone until the animation ends.
        view.setState(TouchState.ANIMATE_ZOOM);
    }

    @Override
    public void run()
    {
        // The elapsed fraction is capped at 1, so the last frame lands on targetZoom exactly. For
        // example, 150 ms gives 0.5, and the accelerate-decelerate curve maps that to 0.5.
        float t = interpolator.getInterpolation(Math.min(1f, (SystemClock.uptimeMillis() - startTime) / DURATION_MS));
        float zoom = startZoom + t * (targetZoom - startZoom);
        // The zoom is passed as a ratio to the view's current zoom. With start 1, target 3 and t
        // 0.5, zoom is 2, so the factor is 2/1 = 2.
        view.scaleImage(zoom / view.currentZoom, focusX, focusY, stretch);
        view.setImageMatrix(view.matrix);

        if (view.matrixChangeListener != null)
        {
            view.matrixChangeListener.onMatrixChanged();
        }

        if (t < 1f)
        {
            view.postOnAnimationCompat(this);
        }
        else
        {
            view.setState(TouchState.NONE);
        }
    }
}
