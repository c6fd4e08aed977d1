package dradevex.co.nz.activities.entityActivities;

import android.view.View;

/**
 * The content adapter and tab controller go back to position 0 without a size check, keeping the
 * content and the tab in step.
 */
class ExhibitAboutTabClickListener implements View.OnClickListener {
	ExhibitActivity activity;
	ExhibitAboutTabClickListener(ExhibitActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// jump back to the first tab
		activity.contentAdapter.setSelectedIndex(0);
		activity.tabController.selectTab(0);
	}
}
