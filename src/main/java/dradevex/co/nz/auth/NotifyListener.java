package dradevex.co.nz.auth;

/**
 * Single callback used to signal that some state has changed.
 */
public interface NotifyListener {

    /**
     * Called to notify a change
     *
     */
    public void notifyChanged();
}
