/*
 * Touch handler for a TouchImageView that feeds every event to its scale and gesture detectors,
 * then pans the image matrix for one-finger drags while no zoom is active. Afterwards it reapplies
 * the matrix, forwards the event to the user's listener, notifies the matrix listener and consumes
 * the event.
 */
package dradevex.co.nz.views;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener
{
    final TouchImageView view;
    private PointF lastPoint;

    ImageTouchListener(final TouchImageView v)
    {
        view = v;
        lastPoint = new PointF();
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event)
    {
        // The detectors run first so a pinch can switch the state to ZOOM before the state test
        // below.
        this.view.scaleDetector.onTouchEvent(event);
        this.view.gestureDetector.onTouchEvent(event);

        PointF currentPoint = new PointF(event.getX(), event.getY());
        // ZOOM and ANIMATE_ZOOM skip panning so a pinch or zoom animation is not also dragged.
        if ((this.view.state == TouchState.NONE)
         || (this.view.state == TouchState.DRAG)
         || (this.view.state == TouchState.FLING))
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    lastPoint.set(currentPoint);
                    // A new touch stops a running fling so the finger takes over the image.
                    if (this.view.fling != null)
                    {
                        this.view.fling.cancelFling();
                    }
                    this.view.setState(TouchState.DRAG);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    if (this.view.state == TouchState.DRAG)
                    {
                        float deltaX = currentPoint.x - lastPoint.x;
                        float deltaY = currentPoint.y - lastPoint.y;
                        // Each axis delta goes through getFixDragTrans with that axis's view and
                        // image size before the matrix moves, then fixTranslation adjusts the
                        // result.
                        float fixTransX = this.view.getFixDragTrans(deltaX, this.view.viewWidth, this.view.getImageWidth());
                        float fixTransY = this.view.getFixDragTrans(deltaY, this.view.viewHeight, this.view.getImageHeight());
                        this.view.matrix.postTranslate(fixTransX, fixTransY);
                        this.view.fixTranslation();
                        // The next move is measured from here, e.g. x of 100 then 110 gives a 10
                        // px step.
                        lastPoint.set(currentPoint.x, currentPoint.y);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    this.view.setState(TouchState.NONE);
                    break;
            }
        }

        this.view.setImageMatrix(this.view.matrix);

        if (this.view.userTouchListener != null)
        {
            this.view.userTouchListener.onTouch(view, event);
        }

        if (this.view.matrixChangeListener != null)
        {
            this.view.matrixChangeListener.onMatrixChanged();
        }

        return true;
    }
}
