/*
 * Click handler for the first tab on the likes screen. It selects index 0 in both the tab
 * controller and the page adapter.
 */
package dradevex.co.nz.activities;

import android.view.View;

class MyLikesFirstTabClickListener implements View.OnClickListener {

    private final MyLikesActivity activity;

    MyLikesFirstTabClickListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both are set to the same index so that the highlighted tab and the page shown stay in
        // step.
        activity.tabController.selectTab(0);
        activity.pageAdapter.setSelectedIndex(0);
    }
}
