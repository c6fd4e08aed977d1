package dradevex.co.nz.widget;

/**
 * Action bar state of MultiSwipeRefreshLayout: normal, showing the pull header, or refreshing.
 */
public enum RefreshState {
	NONE,
	REFRESH,
	REFRESHING
}
