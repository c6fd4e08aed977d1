package dradevex.co.nz.activities;

import android.view.View;
import android.view.animation.Animation;

class FlyOutCollapseAnimationListener implements Animation.AnimationListener
{

    final FlyOutActivity activity;

    FlyOutCollapseAnimationListener(FlyOutActivity flyOutActivity)
    {

        activity = flyOutActivity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if (activity.flyOutCallback != null)
        {
            activity.flyOutCallback.onFlyOutAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Hidden only after the animation ends, so the panel stays visible while it closes.
        // updateNotificationBadge runs last, after the fragment is told.
        activity.dimmedBackground.setVisibility(View.GONE);

        if (activity.flyOutCallback != null)
        {
            activity.flyOutCallback.onFlyOutAnimationEnd();
        }
        activity.updateNotificationBadge();
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

}
