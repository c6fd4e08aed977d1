/*
 * Copies single-finger touches on the content pager to the header pager so both swipe together;
 * returning false lets the content pager handle them too.
 */
package dradevex.co.nz.fragment.audio.player;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchListener implements View.OnTouchListener
{
    final AudioFragment fragment;

    ContentTouchListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getPointerCount() == 1)
        {
            fragment.headerPager.onTouchEvent(event);
        }

        return false;
    }
}
