/*
 * When the preview fragment's media player reaches the end of the audio, calls the fragment's
 * resetPlayback so playback returns to the start.
 */
package dradevex.co.nz.crowdsource.capture;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner;

    AudioCompletionListener(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.resetPlayback();
    }
}
