/*
 * Returns a tour page to its first tab when the stories tab is tapped. With one adapter or fewer,
 * the tap does nothing.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class TourStoriesTabClickListener implements View.OnClickListener {
	TourActivity activity;
	TourStoriesTabClickListener (TourActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// jump back to the first tab
		if(activity.adapters.size() > 1){
			// Page adapter and tab controller move together, so the page shown matches the
			// selected tab.
			activity.pageAdapter.setSelectedIndex(0);
			activity.tabController.selectTab(0);
		}
	}
}
