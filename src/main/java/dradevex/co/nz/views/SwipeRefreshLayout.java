package dradevex.co.nz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The support SwipeRefreshLayout with a hook for subclasses when a pull starts a refresh
 * (onRefreshStart), a callback that says whether the content can still scroll up, and a top
 * offset that keeps the spinner below an overlaid action bar.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout
{
    private static final int CIRCLE_DIAMETER_DP = 40;
    private static final int SPINNER_DISTANCE_DP = 64;

    /**
     * Whether the spinner's arrow turns while pulling. Only kept here: the support spinner always
     * turns it.
     */
    protected boolean arrowRotation = true;

    // Named in full: the support layout's own OnRefreshListener hides this package's here.
    private dradevex.co.nz.views.OnRefreshListener onRefreshListener;
    private CanScrollUpCallback canScrollUpCallback;

    public SwipeRefreshLayout(Context context)
    {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The support layout starts the spinner when a pull is released far enough; the refresh
     * starts with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(event);
        if (!wasRefreshing && isRefreshing())
        {
            onRefreshStart();
        }
        return handled;
    }

    /**
     * A pull has been released into a refresh; tells the OnRefreshListener.
     */
    protected void onRefreshStart()
    {
        if (onRefreshListener != null)
        {
            onRefreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(dradevex.co.nz.views.OnRefreshListener listener)
    {
        this.onRefreshListener = listener;
    }

    public void setCanScrollUpCallback(CanScrollUpCallback callback)
    {
        this.canScrollUpCallback = callback;
    }

    /**
     * Asks the CanScrollUpCallback when one is set, otherwise the content view itself.
     */
    @Override
    public boolean canChildScrollUp()
    {
        return canScrollUpCallback != null ? canScrollUpCallback.canChildScrollUp() : super.canChildScrollUp();
    }

    public void setArrowRotation(boolean arrowRotation)
    {
        this.arrowRotation = arrowRotation;
    }

    /**
     * Starts the spinner's pull at topOffset pixels from the top, e.g. under the action bar.
     */
    public void setTopOffset(int topOffset)
    {
        float density = getResources().getDisplayMetrics().density;
        setProgressViewOffset(false, topOffset - (int) (CIRCLE_DIAMETER_DP * density), topOffset + (int) (SPINNER_DISTANCE_DP * density));
    }
}
