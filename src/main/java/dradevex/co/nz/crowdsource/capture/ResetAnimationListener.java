/*
 * Animation listener for the preview fragment that hides its media action bar once the animation
 * ends. Start and repeat do nothing.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;
import android.view.animation.Animation;

class ResetAnimationListener implements Animation.AnimationListener {

    final CrowdSourcePreviewFragment fragment;

    ResetAnimationListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the bar's layout space, and PreviewTouchListener schedules a hide only
        // while the bar is visible.
        fragment.mediaActionBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
