package dradevex.co.nz.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms and pans its image: pinch (ImageScaleListener), drag (ImageTouchListener),
 * fling (Fling) and double tap (ImageGestureListener, AnimatedZoom). At zoom 1 the whole image
 * fits the view, centred.
 */
public class TouchImageView extends ImageView
{
    // How far a pinch may stretch past minZoom and maxZoom before it springs back.
    private static final float SUPER_MIN_MULTIPLIER = 0.75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    float currentZoom = 1;
    float minZoom = 1;
    float maxZoom = 3;
    int viewWidth;
    int viewHeight;
    Matrix matrix = new Matrix();
    TouchState state = TouchState.NONE;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    Fling fling;
    OnTouchListener userTouchListener;
    MatrixChangeListener matrixChangeListener;

    // Size of the image on screen at zoom 1.
    private float fitWidth;
    private float fitHeight;
    private final float[] values = new float[9];

    /**
     * Told after each change of the image matrix.
     */
    interface MatrixChangeListener
    {
        void onMatrixChanged();
    }

    public TouchImageView(Context context)
    {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this));
        super.setOnTouchListener(new ImageTouchListener(this));
    }

    /**
     * The listener is told of every touch after the view has handled it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener)
    {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        fitImage();
    }

    /**
     * Zoom 1: the image scaled to fit the view and centred.
     */
    private void fitImage()
    {
        Drawable drawable = getDrawable();
        // The super constructor sets its drawable before this class's fields exist.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0 || viewWidth == 0 || viewHeight == 0)
        {
            return;
        }
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        fitWidth = drawable.getIntrinsicWidth() * scale;
        fitHeight = drawable.getIntrinsicHeight() * scale;
        currentZoom = 1;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2);
        setImageMatrix(matrix);
    }

    void setState(TouchState state)
    {
        this.state = state;
    }

    float getImageWidth()
    {
        return fitWidth * currentZoom;
    }

    float getImageHeight()
    {
        return fitHeight * currentZoom;
    }

    /**
     * Scales by deltaScale around the focus, keeping the zoom within [minZoom, maxZoom], or within
     * a little past them when stretchToSuper is set, e.g. zoom 2.8 times 1.5 stops at maxZoom 3.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretchToSuper)
    {
        float lower = stretchToSuper ? SUPER_MIN_MULTIPLIER * minZoom : minZoom;
        float upper = stretchToSuper ? SUPER_MAX_MULTIPLIER * maxZoom : maxZoom;
        float zoom = (float) Math.max(lower, Math.min(upper, currentZoom * deltaScale));
        float scale = zoom / currentZoom;
        currentZoom = zoom;
        matrix.postScale(scale, scale, focusX, focusY);
        fixTranslation();
    }

    /**
     * Keeps the image over the whole view along an axis where it is larger than the view, and
     * centred along one where it is smaller.
     */
    void fixTranslation()
    {
        matrix.getValues(values);
        float dx = getFixTrans(values[Matrix.MTRANS_X], viewWidth, getImageWidth());
        float dy = getFixTrans(values[Matrix.MTRANS_Y], viewHeight, getImageHeight());
        matrix.postTranslate(dx, dy);
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize)
    {
        if (contentSize <= viewSize)
        {
            return (viewSize - contentSize) / 2 - trans;
        }
        float min = viewSize - contentSize;
        return trans < min ? min - trans : (trans > 0 ? -trans : 0);
    }

    /**
     * A drag moves the image only along an axis where it is larger than the view.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize)
    {
        return contentSize <= viewSize ? 0 : delta;
    }

    /**
     * True while the zoomed image has more to show in that direction, so a pager around it waits
     * before turning the page.
     */
    @Override
    public boolean canScrollHorizontally(int direction)
    {
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        if (getImageWidth() <= viewWidth)
        {
            return false;
        }
        return direction < 0 ? x < -1 : x + getImageWidth() > viewWidth + 1;
    }

    void postOnAnimationCompat(Runnable runnable)
    {
        ViewCompat.postOnAnimation(this, runnable);
    }
}
