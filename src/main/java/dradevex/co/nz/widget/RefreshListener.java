package dradevex.co.nz.widget;

/**
 * What a refresh layout asks of the screen it refreshes. Screens answer in one of two pairs:
 * onRefresh or onRefreshStart when a pull is released, canScrollUp or canChildScrollUp when a
 * pull starts; each default hands on to the other of its pair.
 */
public interface RefreshListener {

	/**
	 * Called when a pull has been released into a refresh.
	 */
	default void onRefresh() {
	}

	default void onRefreshStart() {
		onRefresh();
	}

	/**
	 * True while the content can still scroll up, so a pull scrolls it instead of refreshing.
	 */
	default boolean canScrollUp() {
		return false;
	}

	default boolean canChildScrollUp() {
		return canScrollUp();
	}
}
