package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class OrgFirstSectionClickListener implements View.OnClickListener {
	OrganizationActivity activity;
	OrgFirstSectionClickListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		activity.primaryPanel.select(activity.firstSection);
		// refreshTabs runs between the two selects, so it sees only the primary panel changed.
		activity.refreshTabs();
		activity.secondaryPanel.select(activity.firstSection);
	}
}
