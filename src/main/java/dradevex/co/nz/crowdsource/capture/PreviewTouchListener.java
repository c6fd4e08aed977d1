/*
 * Handles touches on the preview. Pressing down shows the media controls and pauses any playback,
 * and lifting schedules hideControls two seconds later.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final CrowdSourcePreviewFragment fragment;

    PreviewTouchListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = true;
        switch (motionEvent.getAction()){

            case MotionEvent.ACTION_DOWN:
                fragment.showControls();
                if (fragment.mediaPlayer.isPlaying()) {
                    fragment.pausePlayback();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The hide is scheduled only while the bar is visible. Other actions, such as
                // moves, return false, so those events are not consumed.
                if (fragment.mediaActionBar.getVisibility() == View.VISIBLE) {
                    fragment.handler.postDelayed(fragment.hideControls, 2000L);
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
