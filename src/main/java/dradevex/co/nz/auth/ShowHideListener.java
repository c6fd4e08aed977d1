package dradevex.co.nz.auth;

/**
 * Interface to notify showing and hiding.
 */
public interface ShowHideListener {
    /**
     * Paired callbacks for something becoming visible and then hidden.
     */
    void onShow();
    void onHide();
}
