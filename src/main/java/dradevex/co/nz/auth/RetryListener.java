package dradevex.co.nz.auth;

/**
 * interface for a retry.
 */
public interface RetryListener {

    /**
     * Called when a retry is requested.
     */
    void onRetry();
}
