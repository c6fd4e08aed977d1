package dradevex.co.nz.auth;

/**
 * Single callback fired once something has been dismissed.
 */
public interface DismissListener {

    /**
     * Called if a resource is dismissed
     */
    public void onDismissed();
}
