/*
 * Times how long the screen is visible and reports it. initTracker must be called first; after
 * that, onResume starts the timer, onPause stops it and onDestroy reports the view. Without
 * initTracker, all three steps are skipped.
 */
package dradevex.co.nz.explore;

import dradevex.co.nz.manager.PageViewReporter;

public class ScreenTrackingFragment extends TrackedFragment {
    private PageViewReporter lifecycleTracker;

    public void initTracker(String screenName) {
        lifecycleTracker = new PageViewReporter(screenName, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleTracker != null) {
            lifecycleTracker.startViewTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleTracker != null) {
            lifecycleTracker.stopViewTimer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleTracker != null) {
            lifecycleTracker.reportView();
        }
    }
}
