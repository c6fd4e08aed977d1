/*
 * Runs when the preview fragment's MediaPlayer finishes asynchronous preparation. It sizes the
 * seek bar to the track, starts the repeating progress refresh and marks the audio side of the
 * loading gate as ready.
 */
package dradevex.co.nz.crowdsource.capture;

import android.media.MediaPlayer;
import android.util.Log;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    final dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner;

    AudioPreparedListener(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar range is the track length in milliseconds, the same unit as the positions
        // updateProgress writes into it.
        owner.seekBar.setMax(owner.mediaPlayer.getDuration());
        owner.updateProgress();

        // onMediaLoaded runs here only if the image has already finished.
        owner.audioReady = true;
        Log.d(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment.TAG, "Audio is " + owner.audioReady + " and image is " + owner.imageReady);
        if (owner.audioReady && owner.imageReady) {
            Log.d(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment.TAG, "Audio finished");
            owner.onMediaLoaded();
        }
    }
}
