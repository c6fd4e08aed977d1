package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class ExhibitStoriesTabClickListener implements View.OnClickListener {
	ExhibitActivity activity;
	ExhibitStoriesTabClickListener(ExhibitActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// switch to the second tab only if there is one
		if (activity.tabs.size() > 1) {
			// Content adapter and tab controller move together so the shown page and the selected tab match.
			activity.contentAdapter.setSelectedIndex(1);
			activity.tabController.selectTab(1);
		}
	}
}
