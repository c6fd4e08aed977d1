/*
 * Starts the scanner activity from the fly-out activity, which it reaches through its launcher.
 * FlyOutScannerLauncher posts it to the UI thread.
 */
package dradevex.co.nz.activities;

import android.content.Intent;

class ScannerLaunchRunnable implements Runnable
{
    final FlyOutScannerLauncher parent;

    ScannerLaunchRunnable(FlyOutScannerLauncher flyOutScannerLauncher)
    {
        parent = flyOutScannerLauncher;
    }

    @Override
    public void run()
    {
        Intent scannerIntent = new Intent(parent.activity, ScannerActivity.class);
        parent.activity.startActivity(scannerIntent);
    }
}
