/*
 * Handles a failed video download: it logs the response body, or else the error message, then
 * reports the file as done.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VideoErrorListener implements Response.ErrorListener {
    final OfflineContentTask owner;

    VideoErrorListener(OfflineContentTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorString = "";
        if (error != null && error.networkResponse != null) {
            errorString = new String(error.networkResponse.data);
        } else if (error.getMessage() != null) {
            errorString = error.getMessage();
        }
        Log.d(OfflineContentTask.TAG, "CACHING VIDEO FAILED:: " + errorString);
        // A failure still counts, so videosDownloaded can reach the list size and finish runs.
        owner.onVideoDownloaded();

    }
}
