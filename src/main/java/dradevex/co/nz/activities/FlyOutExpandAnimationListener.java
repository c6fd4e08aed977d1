package dradevex.co.nz.activities;

import android.view.View;
import android.view.animation.Animation;

import dradevex.co.nz.manager.ApplicationManager;

class FlyOutExpandAnimationListener implements Animation.AnimationListener
{

    final FlyOutActivity activity;

    FlyOutExpandAnimationListener(FlyOutActivity flyOutActivity)
    {

        activity = flyOutActivity;
    }

    @Override
    public void onAnimationStart(Animation arg0)
    {
        // Shown at the start, not the end, so the panel is visible while it expands.
        activity.flyoutContainer.setVisibility(View.VISIBLE);

        if (activity.currentFragment != null)
        {
            activity.currentFragment.onFlyOutOpening();
        }

    }

    @Override
    public void onAnimationEnd(Animation arg0)
    {
        if (activity.currentFragment != null)
        {
            activity.currentFragment.onFlyOutOpened();
        }

        ApplicationManager app = (ApplicationManager) activity.getApplicationContext();
        // The badge appears only for a non-zero getItemCount, but its text uses getItems().size(),
        // so the two counts must agree.
        if (app.getItemCount() != 0)
        {
            activity.badgeLayout.setVisibility(View.VISIBLE);
            activity.badgeText.setText(String.valueOf(app.getItems().size()));
        }
        else
        {
            activity.badgeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0)
    {

    }

}
