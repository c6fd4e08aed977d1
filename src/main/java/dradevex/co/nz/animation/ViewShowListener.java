/*
 * Makes the given view visible as soon as the animation starts, so it is on screen for the whole
 * animation; end and repeat are ignored.
 */
package dradevex.co.nz.animation;

import android.view.View;
import android.view.animation.Animation;

public class ViewShowListener implements Animation.AnimationListener {

	View view;

	public ViewShowListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}
}
