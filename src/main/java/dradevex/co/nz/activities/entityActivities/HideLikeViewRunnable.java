/*
 * Hides the like view by setting it GONE on the activity held by a LikeAnimationEndListener, which
 * the cast requires to be an EntityBaseActivity.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class HideLikeViewRunnable implements Runnable {
	LikeAnimationEndListener owner;
	HideLikeViewRunnable (LikeAnimationEndListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		((EntityBaseActivity)owner.activity).likeView.setVisibility(View.GONE);
	}
}
