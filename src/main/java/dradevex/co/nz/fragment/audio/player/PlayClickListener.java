/*
 * Handles the play button on a header page: resumes the player and swaps the play button for
 * pause.
 */
package dradevex.co.nz.fragment.audio.player;

import android.view.View;

class PlayClickListener implements View.OnClickListener
{
    final AudioBlockFragment fragment;

    PlayClickListener(AudioBlockFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.resumePlayback();
    }
}
