package dradevex.co.nz.auth;

/**
 * Switches a panel between its loading, empty and content states.
 */
public interface PanelStateListener {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showContent();
}
