/*
 * Click handler in a story that opens OrganizationActivity for the story's parentEntity. Unlike
 * the event and exhibit handlers, it never finishes the current activity.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ParentOrgClickListener implements View.OnClickListener {
	StoryActivity activity;
	ParentOrgClickListener (StoryActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		Log.d(StoryActivity.LOG_TAG, "Back Navigation To Parent Org");
		Intent orgIntent = new Intent(activity, OrganizationActivity.class);
		orgIntent.putExtra("organization", activity.parentEntity);
		// REORDER_TO_FRONT reuses an OrganizationActivity already in the task by moving it to the
		// front instead of creating a new one.
		orgIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(orgIntent);
	}
}
