package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgRefreshClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgRefreshClickListener(OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// Both panels are set to allSection before refreshTabs runs on the new selection.
		activity.primaryPanel.select(activity.allSection);
		activity.secondaryPanel.select(activity.allSection);
		activity.refreshTabs();
	}
}
