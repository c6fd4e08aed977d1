/*
 * Opens the next story of a tour. It takes the entry after tourPosition in tourList, tags it with
 * reporting info built from the current entity and starts a new StoryActivity with the whole tour
 * state. On Jelly Bean or later the new screen slides in with a custom animation.
 */
package dradevex.co.nz.activities.entityActivities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class StoryNextClickListener implements View.OnClickListener {
	StoryActivity activity;
	StoryNextClickListener (StoryActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		Intent startActivityIntent = new Intent(activity, StoryActivity.class);
		// Expects an entry after the current one: at tourPosition 2 this opens entry 3 and passes
		// 3 as current_tour_pos.
		Entity nextStory = activity.tourList.get(activity.tourPosition + 1);
		// The reporting info is built from the current story's self value, so it names the story
		// being left.
		nextStory.setReportingInfo(AppUtils.buildReportingInfo("entity", activity.entity.getSelf(), null, null, null, null));
		startActivityIntent.putExtra("story", nextStory);
		startActivityIntent.putExtra("is_tour", true);
		startActivityIntent.putExtra("current_tour_pos", activity.tourPosition + 1);
		startActivityIntent.putExtra("tour_list", activity.tourList);
		// come_from_tour tells the next story that its previous button should go back instead of
		// launching a new activity.
		startActivityIntent.putExtra("come_from_tour", true);
		startActivityIntent.putExtra("last_direction", "forward");
		// ActivityOptions.makeCustomAnimation needs API 16, so older devices start the activity
		// without the slide.
		if (AppUtils.isJellyBeanOrLater()) {
			ActivityOptions animation = ActivityOptions.makeCustomAnimation(activity, R.anim.slideinfromleft, R.anim.nothing);
			activity.startActivity(startActivityIntent, animation.toBundle());
		} else {
			activity.startActivity(startActivityIntent);
		}
	}
}
