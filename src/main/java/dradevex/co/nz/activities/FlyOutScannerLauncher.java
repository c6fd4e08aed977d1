/*
 * Runnable that posts ScannerLaunchRunnable to the fly-out activity's UI thread from whatever
 * thread runs it.
 */
package dradevex.co.nz.activities;

class FlyOutScannerLauncher implements Runnable {

    final FlyOutActivity activity;

    FlyOutScannerLauncher(FlyOutActivity flyOutActivity) {

        activity = flyOutActivity;
    }

    @Override
    public void run() {

        activity.runOnUiThread(new ScannerLaunchRunnable(this));
    }
}
