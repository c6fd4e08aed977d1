package dradevex.co.nz.activities.entityActivities;

import android.view.View;

class TourRestartListener implements View.OnClickListener {
	TourActivity activity;
	TourRestartListener (TourActivity source) {
		this.activity = source;
	}
	@Override
	public void onClick(View v) {
		// jump back to the first tab
		if(activity.tourItems.size() > 1){
			activity.contentAdapter.setCurrentPosition(0);
			activity.tabAdapter.setCurrentPosition(0);
		}
	}
}
