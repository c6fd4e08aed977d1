/*
 * Boolean callback that stores each toggled value straight into the fly-out activity's animating
 * field and does nothing else.
 */
package dradevex.co.nz.activities;

import dradevex.co.nz.auth.BooleanListener;

class FlyOutFlagListener implements BooleanListener
{
    final FlyOutActivity activity;

    FlyOutFlagListener(FlyOutActivity flyOutActivity) {
        activity = flyOutActivity;
    }

    @Override
    public void onToggle(boolean flag)
    {
        activity.animating = flag;
    }
}
