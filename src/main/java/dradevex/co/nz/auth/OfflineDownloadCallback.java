package dradevex.co.nz.auth;

/**
 * Told how one request of an offline download ended.
 */
public interface OfflineDownloadCallback {

    /**
     * Called when the request has been answered.
     *
     * @param response The body of the answer
     */
    void onDownloaded(String response);

    /**
     * Called when the request failed
     */
    void onDownloadFailed();
}
