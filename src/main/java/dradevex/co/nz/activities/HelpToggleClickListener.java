package dradevex.co.nz.activities;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class HelpToggleClickListener implements View.OnClickListener {
    final ScannerActivity activity;

    HelpToggleClickListener(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // hintsVisible holds the state before the tap. The overlay and label switch to the opposite
        // state, then the flag flips to match.
        if (activity.hintsVisible) {
            activity.scannerFragment.hideHints();
            activity.helpButton.setText(StringResourceLookup
                    .getString(activity.getResources().getString(R.string.help)));
        } else {
            activity.scannerFragment.showHints();
            activity.helpButton.setText(StringResourceLookup
                    .getString(activity.getResources().getString(R.string.hide_help)));
        }
        activity.hintsVisible = !activity.hintsVisible;
    }
}
