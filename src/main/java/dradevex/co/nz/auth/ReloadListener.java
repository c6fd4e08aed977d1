package dradevex.co.nz.auth;

/**
 * Listener fired when a reload has been requested.
 */
public interface ReloadListener {

    /**
     * Called when the a reload has been requested
     */
    void onReload();
}
