package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgThirdSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgThirdSectionClickListener(OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// Unlike the other section listeners, no refreshTabs call follows these selects.
		activity.primaryPanel.select(activity.thirdSection);
		activity.secondaryPanel.select(activity.thirdSection);
	}
}
