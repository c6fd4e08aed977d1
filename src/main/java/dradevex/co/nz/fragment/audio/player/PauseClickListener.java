package dradevex.co.nz.fragment.audio.player;

import android.view.View;

/**
 * Pause button handler, and the stop button's while a track loads; it pauses playback (a loading
 * track stops) and shows play instead.
 */
class PauseClickListener implements View.OnClickListener
{
    final AudioBlockFragment fragment;

    PauseClickListener(AudioBlockFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.pausePlayback();
    }
}
