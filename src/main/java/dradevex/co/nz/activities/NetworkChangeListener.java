/*
 * On a network change it restarts splash loading via onNetworkRestored, but only when the network
 * is available and no load is already in progress, judged by loadingStarted.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import dradevex.co.nz.auth.ReloadListener;
import dradevex.co.nz.utils.AppUtils;

class NetworkChangeListener implements ReloadListener {
    final SplashScreenActivity activity;

    NetworkChangeListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        Log.d("SplashScreenActivity", "network changed");
        if (AppUtils.isNetworkAvailable(activity)) {
            if (!activity.loadingStarted) {
                activity.onNetworkRestored();
            }
        }
    }
}
