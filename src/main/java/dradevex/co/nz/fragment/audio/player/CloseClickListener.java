/*
 * Handles the close button on a header page by closing the whole player through the header's
 * playerFragment.
 */
package dradevex.co.nz.fragment.audio.player;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
    final AudioBlockFragment fragment;

    CloseClickListener(AudioBlockFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.playerFragment.close();
    }
}
