/*
 * Handles a click on the event's organisation. It either finishes this activity or opens
 * OrganizationActivity for the loaded parentEntity, depending on whether parentUid matches that
 * entity's uid.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.view.View;

class EventOrgClickListener implements View.OnClickListener {
	EventActivity activity;
	EventOrgClickListener(EventActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// parentEntity must already be loaded when parentUid is non-null; a matching uid finishes
		// this activity instead of starting another one.
		if (activity.parentUid != null && activity.parentUid.equals(activity.parentEntity.getUid())) {
			activity.finish();
		} else {
			Intent orgIntent = new Intent(activity, OrganizationActivity.class);
			orgIntent.putExtra("organization", activity.parentEntity);
			// REORDER_TO_FRONT brings an OrganizationActivity already in the task to the front
			// instead of creating a new one.
			orgIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(orgIntent);
		}
	}
}
