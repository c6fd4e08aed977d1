package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgSecondSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgSecondSectionClickListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// Both panels select the second section first, then refreshTabs runs on that selection.
		activity.primaryPanel.select(activity.secondSection);
		activity.secondaryPanel.select(activity.secondSection);
		activity.refreshTabs();
	}
}
