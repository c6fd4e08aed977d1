/*
 * Makes the to view of the PanelTransitionListener it holds visible; that listener posts it after
 * its animation ends.
 */
package dradevex.co.nz.animation;

import android.view.View;

class PanelShowRunnable implements Runnable
{

	final PanelTransitionListener transition;

	PanelShowRunnable(PanelTransitionListener transition)
	{
		this.transition = transition;
	}

	@Override
	public void run()
	{

		transition.toView.setVisibility(View.VISIBLE);

	}

}
