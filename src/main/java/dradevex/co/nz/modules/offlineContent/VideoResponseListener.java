/*
 * Receives a saved video file from Volley, logs its path and reports it to the task.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.android.volley.Response;

import java.io.File;

class VideoResponseListener implements Response.Listener {
    final OfflineContentTask owner;

    VideoResponseListener(OfflineContentTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onResponse(Object file) {
        // Response.Listener is used raw, so the response arrives as Object and is cast to File.
        onVideoCached((File) file);
    }

    public void onVideoCached(File file) {
        Log.d(OfflineContentTask.TAG, "Caching video success " + owner.videosDownloaded + "/" + owner.videos.size() + " " + file.getAbsolutePath());
        owner.onVideoDownloaded();
    }
}
