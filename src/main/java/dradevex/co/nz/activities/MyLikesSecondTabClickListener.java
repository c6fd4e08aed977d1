/*
 * Click handler for the second tab on the likes screen. It selects index 1 in both the tab
 * controller and the page adapter.
 */
package dradevex.co.nz.activities;

import android.view.View;

class MyLikesSecondTabClickListener implements View.OnClickListener {

    private final MyLikesActivity activity;

    MyLikesSecondTabClickListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both are set to the same index so that the highlighted tab and the page shown stay in
        // step.
        activity.tabController.selectTab(1);
        activity.pageAdapter.setSelectedIndex(1);
    }
}
