/*
 * Moves to the previous story of a tour. If this story was opened with come_from_tour set, it
 * presses back. Otherwise it starts a new StoryActivity for the entry before tourPosition,
 * carrying the tour state and a slide-in animation on Jelly Bean or later.
 */
package dradevex.co.nz.activities.entityActivities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class StoryPrevClickListener implements View.OnClickListener {
	StoryActivity activity;
	StoryPrevClickListener(StoryActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// A story reached through the next button already has the previous story below it, so
		// going back avoids stacking a duplicate.
		if (activity.getIntent().getBooleanExtra("come_from_tour", false)) {
			activity.onBackPressed();
		} else {
			// launch the previous story in the tour list
			Intent startActivityIntent = new Intent(activity, StoryActivity.class);
			// Expects tourPosition to be at least 1: at position 3 this opens entry 2 with
			// current_tour_pos 2.
			Entity previousStory = activity.tourList.get(activity.tourPosition - 1);
			previousStory.setReportingInfo(AppUtils.buildReportingInfo("entity", activity.entity.getSelf(), null, null, null, null));
			startActivityIntent.putExtra("story", previousStory);
			startActivityIntent.putExtra("is_tour", true);
			startActivityIntent.putExtra("current_tour_pos", activity.tourPosition - 1);
			startActivityIntent.putExtra("tour_list", activity.tourList);
			// come_from_tour is not set here, so the launched story's previous button will again
			// launch a new activity.
			startActivityIntent.putExtra("last_direction", "back");
			if (AppUtils.isJellyBeanOrLater()) {
				// This slides in from the right, the opposite of the next button's direction; it
				// needs API 16, so older devices get no animation.
				ActivityOptions animation = ActivityOptions.makeCustomAnimation(activity, R.anim.slideinfromright, R.anim.nothing);
				activity.startActivity(startActivityIntent, animation.toBundle());
			} else {
				activity.startActivity(startActivityIntent);
			}
		}
	}
}
