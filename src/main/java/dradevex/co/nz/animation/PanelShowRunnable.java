package dradevex.co.nz.animation;

import android.view.View;

/**
 * Posted by PanelTransitionListener to show its toView on a later UI pass.
 */
class PanelShowRunnable implements Runnable
{

	final PanelTransitionListener panel;

	PanelShowRunnable(PanelTransitionListener transition)
	{
		panel = transition;
	}

	@Override
	public void run()
	{

		panel.toView.setVisibility(View.VISIBLE);

	}

}
