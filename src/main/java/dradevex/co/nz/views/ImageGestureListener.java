package dradevex.co.nz.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps and flings on a TouchImageView: a single tap clicks the view, a double tap zooms to
 * maxZoom around the tap (or back to minZoom when zoomed), a fling glides the image.
 */
class ImageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final TouchImageView view;

    ImageGestureListener(TouchImageView view)
    {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return view.performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (view.state == TouchState.NONE)
        {
            float target = view.currentZoom == view.minZoom ? view.maxZoom : view.minZoom;
            view.postOnAnimationCompat(new AnimatedZoom(view, target, e.getX(), e.getY(), false));
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (view.fling != null)
        {
            view.fling.cancelFling();
        }
        view.fling = new Fling(view, (int) velocityX, (int) velocityY);
        view.postOnAnimationCompat(view.fling);
        return true;
    }
}
