/*
 * Handles the side effects of the fly-out panel's opening animation. The dimmed background appears
 * when the animation starts, and the activity's optional fly-out callback is told of both start
 * and end. At the end, the notification badge is shown or hidden from the application's
 * notification count.
 */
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
    public void onAnimationStart(Animation animation)
    {
        // Shown at the start so the dim covers the screen while the panel slides in; the collapse
        // listener hides it only once its own animation ends.
        activity.dimmedBackground.setVisibility(View.VISIBLE);

        if (activity.flyOutCallback != null)
        {
            activity.flyOutCallback.onFlyOutAnimationStart();
        }

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (activity.flyOutCallback != null)
        {
            activity.flyOutCallback.onFlyOutAnimationEnd();
        }

        // The application context is cast to ApplicationManager, so the app must run under that
        // Application class, or this cast fails.
        ApplicationManager app = (ApplicationManager) activity.getApplicationContext();
        // The badge appears only for a non-zero getNotificationCount, but its text uses
        // getNotifications().size(), so the two counts must agree.
        if (app.getNotificationCount() != 0)
        {
            activity.notificationContainer.setVisibility(View.VISIBLE);
            activity.notificationNumber.setText(String.valueOf(app.getNotifications().size()));
        }
        else
        {
            activity.notificationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

}
