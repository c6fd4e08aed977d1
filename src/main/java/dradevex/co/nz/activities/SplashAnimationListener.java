/*
 * Hides the splash screen's progress bar when the observed animation ends; start and repeat events
 * are ignored. GONE also removes it from layout, not just from view.
 */
package dradevex.co.nz.activities;

import android.view.View;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashScreenActivity activity;

    SplashAnimationListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
