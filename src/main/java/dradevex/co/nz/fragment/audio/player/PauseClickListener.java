package dradevex.co.nz.fragment.audio.player;

import android.view.View;

/**
 * Pause button handler; it pauses playback and shows play instead.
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
