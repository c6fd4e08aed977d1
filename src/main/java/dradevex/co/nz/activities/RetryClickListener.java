/*
 * Retry button handler on the splash screen that restarts loading through onNetworkRestored, the
 * same path a network change uses.
 */
package dradevex.co.nz.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SplashScreenActivity activity;

    RetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onNetworkRestored();
    }
}
