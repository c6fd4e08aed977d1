/*
 * Switches an organization page to its tours tab. The tab controller and the page adapter both
 * move to toursTabIndex.
 */
package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgToursTabClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgToursTabClickListener(OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// toursTabIndex is used as it is, with no range check here.
		activity.tabController.selectTab(activity.toursTabIndex);
		activity.pageAdapter.setSelectedIndex(activity.toursTabIndex);
	}
}
