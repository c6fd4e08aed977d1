/*
 * Lays out two children and lets the second one, the panel, be dragged or slid between its
 * collapsed and expanded positions by a ViewDragHelper. onMeasure picks the second child as the
 * panel and works out slideRange, and onLayout places the panel from slideOffset. Touches that
 * start on the drag view go to the helper, unless they belong to the expanded panel's list.
 * slideTo animates moves made in code, settled by DrawerSettleTask and computeScroll, and
 * onPanelDragged turns each new panel top into slideOffset for the PanelSlideListener.
 */
package dradevex.co.nz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nz.co.cera.R;

/**
 * Holds a main view (first child) and a panel (second child) that slides up over it. Collapsed,
 * only panelHeight of the panel shows at the bottom; expanded, the whole panel shows. slideOffset
 * is 0 expanded and 1 collapsed. DragCallback moves the panel and settles its state.
 */
public class SlidingDrawer extends ViewGroup {

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    /**
     * Set by setSlidingEnabled(false); it stops touch drags and collapsePanel.
     */
    boolean unableToDrag;
    boolean slidingUp = true;
    /**
     * This is the offset used for DrawerState.ANCHORED; at 0, an anchored panel sits where an
     * expanded one does.
     */
    float anchorPoint = 0f;
    float slideOffset;
    /**
     * The distance in pixels between the expanded and collapsed panel tops: the panel's measured
     * height less panelHeight, set in onMeasure.
     */
    int slideRange;
    int panelHeight;
    DrawerState slideState = DrawerState.EXPANDED;
    View slideableView;
    ViewDragHelper dragHelper;

    private PanelSlideListener panelSlideListener;
    private View dragView;
    private ListView scrollableView;
    /**
     * The distance in pixels from the panel's top on screen, below which a touch on the list can
     * count as a list drag.
     */
    private int scrollableViewOffset;
    private boolean contentAvailable = true;
    private boolean overlayed;
    /**
     * Cleared by the first onLayout; until then setPanelState only records the state.
     */
    private boolean firstLayout = true;
    /**
     * Decided on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean gestureOnDragView;
    /**
     * The raw screen y of the gesture's ACTION_DOWN, used to tell an upward drag from a downward
     * one.
     */
    private float downY;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingDrawer);
        // Falls back to 68 dp, e.g. 204 px at density 3.
        panelHeight = a.getDimensionPixelSize(R.styleable.SlidingDrawer_panelHeight,
                (int) (DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density));
        a.recycle();
        // 0.5 is the helper's touch sensitivity; DragCallback receives this drawer so it can move
        // and report the panel.
        dragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback(this));
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        unableToDrag = !enabled;
    }

    /**
     * Before the first layout the panel simply starts in that state; after it, it slides there.
     */
    public void setPanelState(DrawerState state) {
        if (firstLayout) {
            slideState = state;
        } else {
            // EXPANDED maps to offset 0, ANCHORED to anchorPoint, and any other state to 1, which
            // is collapsed.
            slideTo(state == DrawerState.EXPANDED ? 0 : state == DrawerState.ANCHORED ? anchorPoint : 1);
        }
    }

    public boolean isPanelExpanded() {
        return slideState == DrawerState.EXPANDED;
    }

    public void toggle() {
        // Any state other than EXPANDED, anchored included, expands; an expanded panel collapses.
        slideTo(isPanelExpanded() ? 1 : 0);
    }

    /**
     * Slides the panel down; false while sliding is disabled or when it is already there.
     */
    public boolean collapsePanel() {
        return !unableToDrag && slideTo(1);
    }

    /**
     * Lets the main view fill the whole drawer under the panel, instead of the part above the
     * collapsed panel.
     */
    public void setOverlayed(boolean overlayed) {
        this.overlayed = overlayed;
        requestLayout();
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    /**
     * While the panel is expanded, a drag on the list below its top offset pixels scrolls the list
     * (and only pulls the panel down once the list is at its top).
     */
    public void setScrollableView(ListView scrollableView, int offset) {
        this.scrollableView = scrollableView;
        this.scrollableViewOffset = offset;
    }

    /**
     * Whether the scrollable view has rows to scroll; without them every drag moves the panel.
     */
    public void setContentAvailable(boolean contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    /**
     * The part of the panel that starts a drag; by default the whole panel.
     */
    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public boolean isSlidingUp() {
        return slidingUp;
    }

    private boolean slideTo(float offset) {
        if (slideableView == null) {
            return false;
        }
        // For example, a panel 1200 px high with panelHeight 200 gives slideRange 1000; with a
        // sliding top of 0, offset 1 puts the top at 1000 so that 200 px show. When sliding down,
        // the sign flips.
        int top = slidingUp ? getSlidingTop() + (int) (offset * slideRange) : getSlidingTop() - (int) (offset * slideRange);
        // smoothSlideViewTo returns false when the panel is already at that top, so nothing is
        // posted and false is returned.
        if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), top)) {
            // The main view may have been hidden as covered, and it must show while the panel
            // moves off it.
            setAllChildrenVisible();
            // This drives the settle frame by frame without waiting for a redraw.
            ViewCompat.postOnAnimation(this, new DrawerSettleTask(this));
            return true;
        }
        return false;
    }

    /**
     * Top of the panel when expanded.
     */
    int getSlidingTop() {
        if (slideableView == null) {
            // Without a panel, this is the bottom of the padded area.
            return getMeasuredHeight() - getPaddingBottom();
        }
        return slidingUp ? getMeasuredHeight() - getPaddingBottom() - slideableView.getMeasuredHeight() : getPaddingTop();
    }

    void onPanelDragged(int newTop) {
        // This is the inverse of slideTo's mapping; in the example there, a top of 500 gives 0.5.
        slideOffset = slidingUp ? (float) (newTop - getSlidingTop()) / slideRange : (float) (getSlidingTop() - newTop) / slideRange;
        if (panelSlideListener != null) {
            panelSlideListener.onPanelSlide(slideableView, slideOffset);
        }
    }

    void dispatchOnPanelExpanded(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelExpanded(panel);
        }
    }

    void dispatchOnPanelCollapsed(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelCollapsed(panel);
        }
    }

    void dispatchOnPanelAnchored(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelAnchored(panel);
        }
    }

    /**
     * Hides the main view while an opaque panel covers all of it.
     */
    void updateObscuredViewVisibility() {
        if (getChildCount() < 2 || slideableView == null) {
            return;
        }
        View main = getChildAt(0);
        boolean opaque = slideableView.getBackground() != null && slideableView.getBackground().getOpacity() == PixelFormat.OPAQUE;
        // The main view counts as covered only when the panel reaches from its top to its bottom
        // or beyond.
        boolean covered = opaque && slideableView.getTop() <= main.getTop() && slideableView.getBottom() >= main.getBottom();
        main.setVisibility(covered ? INVISIBLE : VISIBLE);
    }

    void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            // GONE children stay gone; only INVISIBLE ones, as set by
            // updateObscuredViewVisibility, are shown again.
            if (getChildAt(i).getVisibility() == INVISIBLE) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    private static boolean isUnder(View view, int x, int y) {
        int[] viewLocation = new int[2];
        // Screen coordinates are used to match the raw event coordinates passed in by the touch
        // code.
        view.getLocationOnScreen(viewLocation);
        return x >= viewLocation[0] && x < viewLocation[0] + view.getWidth()
                && y >= viewLocation[1] && y < viewLocation[1] + view.getHeight();
    }

    /**
     * True when a drag from screen point (x, y) belongs to the expanded panel's list rather than
     * to the panel.
     */
    private boolean isListDrag(int x, int y, float dy) {
        if (scrollableView == null || !contentAvailable || slideState != DrawerState.EXPANDED || !isUnder(scrollableView, x, y)) {
            return false;
        }
        int[] panelLocation = new int[2];
        slideableView.getLocationOnScreen(panelLocation);
        boolean listAtTop = !ViewCompat.canScrollVertically(scrollableView, -1);
        // A list drag must start at or below the offset line, and either the list can still scroll
        // back up or the finger is moving up (dy < 0). A downward drag on a list that is at its
        // top moves the panel instead.
        return y >= panelLocation[1] + scrollableViewOffset && (!listAtTop || dy < 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Raw coordinates are used because isUnder and isListDrag compare them with on-screen
        // positions.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            View handle = dragView != null ? dragView : slideableView;
            // The handle is the drag view if one is set, otherwise the whole panel.
            gestureOnDragView = handle != null && isUnder(handle, x, y);
        }
        if (unableToDrag || !gestureOnDragView || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
                || isListDrag(x, y, ev.getRawY() - downY)) {
            // Cancelling drops any half-started capture, so the helper starts fresh with the next
            // gesture.
            dragHelper.cancel();
            return false;
        }
        // The helper itself decides when the movement has become a drag worth intercepting.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (unableToDrag || !gestureOnDragView) {
            // Gestures that did not start on the handle get the plain ViewGroup handling.
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScroll runs while drawing, and each invalidate schedules another step until the
        // helper reports that the settle is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are taken as they are, whatever their mode.
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only the second child is the panel; any later children are measured and laid out
            // like the main view.
            lp.slideable = i == 1;
            // Unless overlayed, non-panel children lose panelHeight; for example, an inner height
            // of 1200 with panelHeight 200 leaves 1000.
            int childHeight = lp.slideable || overlayed ? innerHeight : innerHeight - panelHeight;
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY), lp.topMargin + lp.bottomMargin, lp.height));
            if (lp.slideable) {
                slideableView = child;
                slideRange = child.getMeasuredHeight() - panelHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // The state set before layout becomes the offset at which the panel is first placed.
            slideOffset = slideState == DrawerState.EXPANDED ? 0 : slideState == DrawerState.ANCHORED ? anchorPoint : 1;
            firstLayout = false;
        }
        int slidingTop = getSlidingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int top = getPaddingTop() + lp.topMargin;
            if (lp.slideable) {
                top = slidingUp ? slidingTop + (int) (slideRange * slideOffset) : slidingTop - (int) (slideRange * slideOffset);
            } else if (!slidingUp && !overlayed) {
                // When the panel slides down from the top, the main view starts below the panel's
                // collapsed strip.
                top += panelHeight;
            }
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source has them, since measure and layout read them.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes addView convert other params through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        boolean slideable;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
