/*
 * Click handler that selects the tab at eventsTabIndex and shows the same page in the page
 * adapter.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgThirdSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgThirdSectionClickListener(OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// The same index goes to the tab controller and the page adapter, so tab and page stay
		// matched.
		activity.tabController.selectTab(activity.eventsTabIndex);
		activity.pageAdapter.setSelectedIndex(activity.eventsTabIndex);
	}
}
