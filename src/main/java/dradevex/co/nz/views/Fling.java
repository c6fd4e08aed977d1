/*
 * Carries on a fling of a zoomed TouchImageView's image. The constructor marks the view as
 * flinging and starts an OverScroller at the matrix's current translation. run is posted once per
 * animation frame and moves the matrix by the scroller's step until the fling ends; cancelFling
 * stops it and returns the view to TouchState.NONE.
 */
package dradevex.co.nz.views;

import android.widget.OverScroller;

/**
 * Glides a zoomed TouchImageView's image on after a fling, within the image's bounds.
 */
class Fling implements Runnable
{
    final TouchImageView view;
    private final OverScroller scroller;
    private int lastX;
    private int lastY;

    Fling(TouchImageView view, int velocityX, int velocityY)
    {
        this.view = view;
        view.setState(TouchState.FLING);
        scroller = new OverScroller(view.getContext());

        float[] values = new float[9];
        view.matrix.getValues(values);
        lastX = (int) values[android.graphics.Matrix.MTRANS_X];
        lastY = (int) values[android.graphics.Matrix.MTRANS_Y];
        // Along an axis where the image fits the view it stays put.
        int minX = view.getImageWidth() > view.viewWidth ? view.viewWidth - (int) view.getImageWidth() : lastX;
        int maxX = view.getImageWidth() > view.viewWidth ? 0 : lastX;
        int minY = view.getImageHeight() > view.viewHeight ? view.viewHeight - (int) view.getImageHeight() : lastY;
        int maxY = view.getImageHeight() > view.viewHeight ? 0 : lastY;
        // For example, an image 1500 wide in a view 1000 wide lets the x translation run from -500
        // to 0.
        scroller.fling(lastX, lastY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    void cancelFling()
    {
        view.setState(TouchState.NONE);
        scroller.forceFinished(true);
    }

    @Override
    public void run()
    {
        if (scroller.computeScrollOffset())
        {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller gives absolute positions, so only the change since the last frame is
            // added, which leaves any other change to the matrix in place.
            view.matrix.postTranslate(x - lastX, y - lastY);
            view.fixTranslation();
            view.setImageMatrix(view.matrix);
            lastX = x;
            lastY = y;
            // It is posted again only while the scroller still moves, so no frame is scheduled
            // after the fling ends.
            view.postOnAnimationCompat(this);
        }
    }
}
