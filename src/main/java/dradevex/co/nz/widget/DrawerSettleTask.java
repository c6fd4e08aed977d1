package dradevex.co.nz.widget;

import android.support.v4.view.ViewCompat;

/**
 * Moves a SlidingDrawer's panel on, one frame at a time, until it has settled where slideTo sent
 * it; unlike computeScroll it does not wait for the drawer to be drawn.
 */
class DrawerSettleTask implements Runnable {

    final SlidingDrawer drawer;

    DrawerSettleTask(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        if (drawer.dragHelper.continueSettling(true)) {
            ViewCompat.postOnAnimation(drawer, this);
        }
    }
}
