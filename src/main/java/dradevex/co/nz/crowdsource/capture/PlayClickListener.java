/*
 * Starts preview playback on click, but only when the fragment's media player exists and is not
 * already playing, so taps during playback do nothing.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final CrowdSourcePreviewFragment fragment;

    PlayClickListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.mediaPlayer != null && !fragment.mediaPlayer.isPlaying()) {
            fragment.startPlayback();
        }
    }

}
