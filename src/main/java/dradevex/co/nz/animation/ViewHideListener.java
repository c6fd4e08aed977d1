/*
 * Hides the given view with GONE when the animation ends, so the view also stops taking layout
 * space; start and repeat are ignored.
 */
package dradevex.co.nz.animation;

import android.view.View;
import android.view.animation.Animation;

public class ViewHideListener implements Animation.AnimationListener {

	View view;

	public ViewHideListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
