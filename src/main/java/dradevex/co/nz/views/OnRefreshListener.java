package dradevex.co.nz.views;

import dradevex.co.nz.auth.RefreshListener;

/**
 * Told by SwipeRefreshLayout when a pull has been released into a refresh (onRefresh).
 */
public interface OnRefreshListener extends RefreshListener {
}
