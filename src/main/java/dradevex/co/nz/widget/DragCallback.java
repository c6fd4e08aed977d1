/*
 * Moves a drawer's slideable panel vertically through a ViewDragHelper, reading and writing the
 * SlidingDrawer's fields directly. A child can be captured only while the drawer allows dragging.
 * Each position change is forwarded to onPanelDragged. On release, a resting top is chosen from
 * velocity and offset, and the helper settles the view there. Once the helper is idle, the final
 * slideOffset decides which state and listener callback to fire. slidingUp flips which end of the
 * range is which.
 */
package dradevex.co.nz.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

// Drag callback that moves the drawer's panel vertically and reports its state changes.
class DragCallback extends ViewDragHelper.Callback {

    final SlidingDrawer drawer;

    DragCallback(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // The cast throws ClassCastException if a child's layout params are not
        // SlidingDrawer.LayoutParams.
        return !drawer.unableToDrag && ((SlidingDrawer.LayoutParams) child.getLayoutParams()).slideable;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // Truncating to whole pixels rounds the anchor down. For example, anchorPoint 0.5 with
        // slideRange 301 gives newTop 150 and anchoredVal about 0.498.
        int newTop = (int) (drawer.anchorPoint * drawer.slideRange);

        // State is only updated once the drag helper is idle. The slideState guard means each
        // callback fires once per state.
        if (drawer.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // An offset of 0 means expanded. Any offset that is neither 0 nor exactly the anchored
            // value falls through to collapsed.
            if (drawer.slideOffset == 0) {
                if (drawer.slideState != DrawerState.EXPANDED) {
                    drawer.updateObscuredViewVisibility();
                    drawer.dispatchOnPanelExpanded(drawer.slideableView);
                    drawer.slideState = DrawerState.EXPANDED;
                }
            } else {
                float anchoredVal = (float) newTop / (float) drawer.slideRange;
                // Exact float equality, so the settled offset must land precisely on the
                // pixel-rounded anchor fraction.
                if (drawer.slideOffset == anchoredVal) {
                    if (drawer.slideState != DrawerState.ANCHORED) {
                        drawer.updateObscuredViewVisibility();
                        drawer.dispatchOnPanelAnchored(drawer.slideableView);
                        drawer.slideState = DrawerState.ANCHORED;
                    }
                } else {
                    // Unlike the other two states, collapsing does not call
                    // updateObscuredViewVisibility.
                    if (drawer.slideState != DrawerState.COLLAPSED) {
                        drawer.dispatchOnPanelCollapsed(drawer.slideableView);
                        drawer.slideState = DrawerState.COLLAPSED;
                    }
                }
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        drawer.setAllChildrenVisible();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        drawer.onPanelDragged(top);
        drawer.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top;

        // top starts at one end of the clamp range, and the branches below add all or part of
        // slideRange to it.
        if(drawer.slidingUp){
            top = drawer.getSlidingTop();
        }else{
            top = drawer.getSlidingTop() - drawer.slideRange;
        }

        if( drawer.anchorPoint != 0 ){
            float anchoredVal;

            // Both branches yield the same value, since panelHeight minus newMargin equals newTop.
            // For example, anchorPoint 0.3 with range 1000 gives 0.3 either way.
            if(drawer.slidingUp){
                int newTop = (int) (drawer.anchorPoint * drawer.slideRange);
                anchoredVal = (float) newTop / (float) drawer.slideRange;
            }else{
                int newTop = (int) (drawer.anchorPoint * drawer.slideRange);
                int newMargin = drawer.panelHeight - newTop;
                anchoredVal = (float) (drawer.panelHeight - newMargin) / (float) drawer.slideRange;
            }

            // && binds tighter than ||. For example, with anchoredVal 0.4, zero velocity and
            // offset at least 0.7 go to the far end. Offsets from 0.2 up to 0.7 anchor, and lower
            // offsets or upward velocity stay at the starting top.
            if(yvel > 0 || yvel == 0 && drawer.slideOffset >= (1 + anchoredVal) / 2) {
                //we should hide is down
                top += drawer.slideRange;
            }else if( yvel == 0 && drawer.slideOffset < (1 + anchoredVal) / 2 && drawer.slideOffset >= anchoredVal / 2 ){
                //we should stay as anchor
                top = (int) (top + drawer.slideRange * drawer.anchorPoint);
            }
        }else{
            // Strict >, so an offset of exactly 0.5 at zero velocity stays at the starting top.
            if (yvel > 0 || yvel == 0 && drawer.slideOffset > 0.5f) {
                top += drawer.slideRange;
            }
        }
        // Keeping the current left restricts settling to vertical movement.
        drawer.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        drawer.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return drawer.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int collapsedTop;
        final int expandedTop;
        if(drawer.slidingUp){
            collapsedTop = drawer.getSlidingTop();
            expandedTop = collapsedTop + drawer.slideRange;
        } else {
            expandedTop = drawer.getPaddingTop();
            collapsedTop = expandedTop - drawer.slideRange;
        }
        // For example, with slidingUp, slidingTop 100 and range 400, top is held within 100..500,
        // so 600 becomes 500.
        return Math.min(Math.max(top, collapsedTop), expandedTop);
    }
}
