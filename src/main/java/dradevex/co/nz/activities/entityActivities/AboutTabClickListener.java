package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class AboutTabClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	AboutTabClickListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		activity.tabController.selectTab(activity.aboutTabIndex);
		activity.pageAdapter.setSelectedIndex(activity.aboutTabIndex);
	}
}
