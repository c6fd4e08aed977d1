/*
 * Click handler that selects the tab at aboutTabIndex and shows the same page in the page adapter.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgFirstSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgFirstSectionClickListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// The tab controller and the page adapter get the same index so the selected tab and the
		// shown page match.
		activity.tabController.selectTab(activity.aboutTabIndex);
		activity.pageAdapter.setSelectedIndex(activity.aboutTabIndex);
	}
}
