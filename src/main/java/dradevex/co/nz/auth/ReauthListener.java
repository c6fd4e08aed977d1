package dradevex.co.nz.auth;

/**
 * Told whether a renewal of the session's access token failed or succeeded.
 */
public interface ReauthListener {
    void onReauthFailed();
    void onReauthSucceeded();
}
