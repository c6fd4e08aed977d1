package dradevex.co.nz.auth;

/**
 * Listener to notify when a timeout expires.
 */
public interface CancelListener {

    /**
     * Callback for when the timeout expires.
     */
    void onTimeout();
}
