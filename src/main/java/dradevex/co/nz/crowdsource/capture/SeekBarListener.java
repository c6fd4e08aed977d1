/*
 * Links the preview's seek bar to its media player and to the auto-hide of the controls. Dragging
 * cancels the pending hide, and releasing schedules it again two seconds later.
 */
package dradevex.co.nz.crowdsource.capture;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final CrowdSourcePreviewFragment fragment;

    SeekBarListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code are ignored, so setting the bar's progress never causes a seek.
        // MediaPlayer.seekTo takes milliseconds, so the bar's progress is read as a position in
        // milliseconds.
        if (fromUser) {
            seekBar.setProgress(progress);

            if (fragment.mediaPlayer != null) {
                fragment.mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.handler.removeCallbacks(fragment.hideControls);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.handler.postDelayed(fragment.hideControls, 2000L);
    }
}
