package dradevex.co.nz.auth;

/**
 * Listener fired when a refresh is requested
 */
public interface RefreshListener {

    /**
     * Called when the a refresh is requested
     */
    void onRefresh();
}
