/*
 * Toggles playback of the recording. With no player, or one that is not playing, it calls the
 * fragment's startPlayback; while playing, it stops the player and restores the play icon.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

import nz.co.cera.R;

class RecordPlaybackClickListener implements View.OnClickListener {
    final dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner;

    RecordPlaybackClickListener(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.player == null) {
            owner.startPlayback();
            return;
        }

        if (owner.player != null && !owner.player.isPlaying()) {
            owner.startPlayback();
        } else {
            // The stop icon is replaced by the play icon as soon as stop() runs, so the visible
            // end state is always the play icon.
            owner.playIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback_stop));
            if (owner.player != null && owner.player.isPlaying()) {
                owner.player.stop();
                owner.playIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback));
            }
        }
    }
}
