/*
 * Hides the picture fragment's flash overlay when its fade-out animation ends; the start and
 * repeat callbacks do nothing.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;
import android.view.animation.Animation;

class FlashAnimationListener implements Animation.AnimationListener {
    final CrowdSourcePictureFragment owner;

    FlashAnimationListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        // The fade changes only drawn alpha, so visibility must be reset here to take the overlay
        // away.
        owner.flashOverlay.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
}
