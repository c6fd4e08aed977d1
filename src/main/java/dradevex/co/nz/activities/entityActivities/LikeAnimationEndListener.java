/*
 * Posts HideLikeViewRunnable when the animation ends, rather than hiding the view inside the
 * callback. That runnable casts activity back to EntityBaseActivity to reach likeView.
 */
package dradevex.co.nz.activities.entityActivities;

import android.app.Activity;
import android.os.Handler;
import android.view.animation.Animation;

/**
 * Hides the like view once its scale-in animation has ended.
 */
class LikeAnimationEndListener implements Animation.AnimationListener {
	/**
	 * Typed as Activity, but the constructor only accepts an EntityBaseActivity, so the runnable's
	 * cast holds.
	 */
	Activity activity;
	LikeAnimationEndListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler().post(new HideLikeViewRunnable(this));
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
