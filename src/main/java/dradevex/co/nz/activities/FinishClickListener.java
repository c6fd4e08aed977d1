/*
 * Dialog button handler for the splash screen that closes the activity whichever button was
 * pressed, since which is ignored.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final SplashScreenActivity activity;

    FinishClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
