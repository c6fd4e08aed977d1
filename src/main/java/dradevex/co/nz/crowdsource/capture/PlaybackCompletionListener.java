/*
 * When the recording fragment's player finishes, puts the playback icon back so the next tap
 * starts playback again.
 */
package dradevex.co.nz.crowdsource.capture;

import android.media.MediaPlayer;

import nz.co.cera.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner;

    PlaybackCompletionListener(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Uses the owner's resources, so the fragment must still be attached when playback
        // completes.
        owner.playIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback));
    }
}
