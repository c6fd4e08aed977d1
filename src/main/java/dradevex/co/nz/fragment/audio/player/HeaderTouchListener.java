/*
 * Mirrors single-finger touches on the header pager into the content pager so both swipe together.
 * A touch whose down and up points pass UiUtils.isWithinTolerance counts as a tap and opens the
 * drawer. Returning false leaves the header pager to handle every event as well.
 */
package dradevex.co.nz.fragment.audio.player;

import android.view.MotionEvent;
import android.view.View;

import dradevex.co.nz.utils.UiUtils;

class HeaderTouchListener implements View.OnTouchListener
{
    final AudioFragment fragment;

    HeaderTouchListener(AudioFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getPointerCount() == 1)
        {
            fragment.contentPager.onTouchEvent(event);
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The start point is kept on the AudioFragment between the down and up events.
                fragment.touchStartX = event.getX();
                fragment.touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                // A tap on the header opens the drawer when it is closed
                if (UiUtils.isWithinTolerance(fragment.touchStartX, endX, fragment.touchStartY, endY))
                {
                    if(!fragment.slidingDrawer.isPanelExpanded())
                    {
                        fragment.slidingDrawer.toggle();
                    }
                }

                break;
        }

        return false;
    }
}
