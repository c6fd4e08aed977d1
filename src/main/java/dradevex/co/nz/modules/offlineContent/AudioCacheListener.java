/*
 * Volley listener for one cached audio file: it logs progress from the owner's audio counter and
 * list size, then reports each successful download to the owner through onAudioDownloaded.
 */
package dradevex.co.nz.modules.offlineContent;

import android.util.Log;

import com.android.volley.Response;

import java.io.File;

class AudioCacheListener implements Response.Listener<File> {

        final OfflineContentTask owner;

        AudioCacheListener(OfflineContentTask offlineContentTask) {
            this.owner = offlineContentTask;
        }

        @Override
        public void onResponse(File response) {
            Log.d(OfflineContentTask.TAG, "Caching audio success "+owner.audioDownloaded+"/"+owner.audio.size()+" "+response.getAbsolutePath());
            owner.onAudioDownloaded();
        }
    }
