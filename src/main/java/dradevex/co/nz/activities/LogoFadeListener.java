/*
 * Hides both splash logo views once their fade animation ends; the start and repeat events are
 * ignored.
 */
package dradevex.co.nz.activities;

import android.view.View;
import android.view.animation.Animation;

class LogoFadeListener implements Animation.AnimationListener {

    final SplashScreenActivity activity;

    LogoFadeListener(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The views are hidden only at the end, so the logos stay visible for the whole fade.
        activity.logoImage.setVisibility(View.GONE);
        activity.logoPartTwo.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
