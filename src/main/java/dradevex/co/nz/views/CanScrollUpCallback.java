package dradevex.co.nz.views;

import dradevex.co.nz.widget.RefreshListener;

/**
 * Asked by SwipeRefreshLayout whether its content can still scroll up (canScrollUp).
 */
public interface CanScrollUpCallback extends RefreshListener {
}
