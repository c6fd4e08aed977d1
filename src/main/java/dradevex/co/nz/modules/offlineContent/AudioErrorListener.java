/*
 * Handles a failed audio download for its task: it logs the server's response body, or else the
 * error message, and then reports the file as done.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AudioErrorListener implements Response.ErrorListener {
    final OfflineContentTask owner;

    AudioErrorListener(OfflineContentTask owner) {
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
        Log.d(OfflineContentTask.TAG, "CACHING AUDIO FAILED:: " + errorString);
        // Counting a failure as done lets audioDownloaded reach the list size, so the video phase
        // or finish still follows.
        owner.onAudioDownloaded();
    }
}
