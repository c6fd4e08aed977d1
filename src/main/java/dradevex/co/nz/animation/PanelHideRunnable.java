/*
 * Hides the from view of the PanelTransitionListener it holds; that listener posts it after its
 * animation ends.
 */
package dradevex.co.nz.animation;

import android.view.View;

class PanelHideRunnable implements Runnable
{

	final PanelTransitionListener transition;

	PanelHideRunnable(PanelTransitionListener transition)
	{
		this.transition = transition;
	}

	@Override
	public void run()
	{
		transition.fromView.setVisibility(View.GONE);

	}

}
