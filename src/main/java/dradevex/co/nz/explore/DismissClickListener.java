/*
 * Dialog button listener that keeps a ScannerFragment reference but runs no code when a button is
 * pressed.
 */
package dradevex.co.nz.explore;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ScannerFragment fragment;

    DismissClickListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
