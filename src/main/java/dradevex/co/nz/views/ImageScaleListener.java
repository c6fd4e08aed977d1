/*
 * Pinch callbacks for a TouchImageView: they put it in ZOOM, scale its matrix by each step's
 * factor about the fingers' focus point, notify its matrix listener, and on release return it to
 * NONE and animate back inside the zoom limits if the pinch overshot them.
 */
package dradevex.co.nz.views;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    final TouchImageView view;

    ImageScaleListener(final TouchImageView v)
    {
        view = v;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector)
    {
        view.setState(TouchState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector)
    {
        // The factor is relative to the previous event, so 1.05 enlarges 5% beyond the last frame,
        // not beyond the pinch start.
        view.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);

        if (view.matrixChangeListener != null)
        {
            view.matrixChangeListener.onMatrixChanged();
        }

        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector)
    {
        super.onScaleEnd(detector);
        view.setState(TouchState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = view.currentZoom;
        // Zooming past a limit is allowed mid-pinch; e.g. currentZoom 3.5 with maxZoom 3 animates
        // back to 3 about the view's centre.
        if (view.currentZoom > view.maxZoom)
        {
            targetZoom = view.maxZoom;
            animateToZoomBoundary = true;
        }
        else if (view.currentZoom < view.minZoom)
        {
            targetZoom = view.minZoom;
            animateToZoomBoundary = true;
        }

        if (animateToZoomBoundary)
        {
            view.postOnAnimationCompat(new AnimatedZoom(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true));
        }
    }
}
