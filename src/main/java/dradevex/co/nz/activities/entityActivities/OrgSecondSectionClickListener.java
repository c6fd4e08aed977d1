/*
 * Click handler that selects the tab at storiesTabIndex and shows the same page in the page
 * adapter.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgSecondSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgSecondSectionClickListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// Both calls use storiesTabIndex, keeping the selected tab and the shown page in step.
		activity.tabController.selectTab(activity.storiesTabIndex);
		activity.pageAdapter.setSelectedIndex(activity.storiesTabIndex);
	}
}
