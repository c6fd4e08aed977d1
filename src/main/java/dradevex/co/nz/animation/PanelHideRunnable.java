package dradevex.co.nz.animation;

import android.view.View;

/**
 * Posted by PanelTransitionListener to hide its fromView on a later UI pass.
 */
class PanelHideRunnable implements Runnable
{

	final PanelTransitionListener panel;

	PanelHideRunnable(PanelTransitionListener transition)
	{
		panel = transition;
	}

	@Override
	public void run()
	{
		panel.fromView.setVisibility(View.GONE);

	}

}
