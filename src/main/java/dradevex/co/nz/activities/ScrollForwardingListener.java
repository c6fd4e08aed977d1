/*
 * Wraps a list scroll listener: each scroll event is reduced to two signals passed to the
 * activity's forwardScroll, then both callbacks go on to the wrapped listener when one is given.
 */
package dradevex.co.nz.activities;

import android.widget.AbsListView;

class ScrollForwardingListener implements AbsListView.OnScrollListener {
    final BaseActivity activity;
    final AbsListView.OnScrollListener wrappedListener;
    /**
     * First visible index seen at the previous onScroll, starting at 0; comparing against it gives
     * the scroll direction.
     */
    int firstVisibleItem;

    ScrollForwardingListener(BaseActivity activity, AbsListView.OnScrollListener wrappedListener) {
        this.activity = activity;
        this.wrappedListener = wrappedListener;
        this.firstVisibleItem = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (wrappedListener != null) {
            wrappedListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // first argument: whether the list is near the top; second: which way the first visible item moved
        activity.forwardScroll(
                firstVisibleItem <= 1 ? 0 : Integer.MAX_VALUE,
                ((this.firstVisibleItem - firstVisibleItem) > 0) ? Integer.MIN_VALUE :
                        ((this.firstVisibleItem != firstVisibleItem) ? Integer.MAX_VALUE : 0));

        // Stored after forwarding so the next call compares against this event; e.g. 5 then 3
        // yields MIN_VALUE, 3 then 5 yields MAX_VALUE, and an unchanged 3 yields 0.
        this.firstVisibleItem = firstVisibleItem;

        if (wrappedListener != null) {
            wrappedListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
