/*
 * Adjusts the search screen to the soft keyboard: when it appears the menu buttons hide and both
 * fragments drop their list padding; when it goes the buttons return and flyout padding is
 * reapplied. Each fragment is skipped while null.
 */
package dradevex.co.nz.activities;

import dradevex.co.nz.utils.KeyboardVisibilityListener;

class SearchKeyboardListener implements KeyboardVisibilityListener {
    final SearchActivity activity;

    SearchKeyboardListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        activity.hideMenuButtons();
        if (activity.resultsFragment != null) {
            activity.resultsFragment.clearListPadding();
        }
        if (activity.locationFragment != null) {
            activity.locationFragment.clearListPadding();
        }
    }

    @Override
    public void onKeyboardHidden() {
        activity.showMenuButtons();
        if (activity.resultsFragment != null) {
            activity.resultsFragment.applyFlyoutPadding();
        }
        if (activity.locationFragment != null) {
            activity.locationFragment.applyFlyoutPadding();
        }
    }
}
