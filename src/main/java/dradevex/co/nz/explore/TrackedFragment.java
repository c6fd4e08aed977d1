/*
 * Fragment that sends an analytics screen view once its view is created, using the name given to
 * setScreenName.
 */
package dradevex.co.nz.explore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.TrackerType;

public class TrackedFragment extends Fragment {
	private String screenName;

	/**
	 * Sends a screen view for the configured screen name once the view has been created.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// setScreenName must be called before onViewCreated to have any effect. A null or
			// empty name sends nothing.
			if (!TextUtils.isEmpty(screenName)) {
				// Any exception is swallowed, including a failed cast when the application is not
				// an ApplicationManager, so tracking cannot break view creation.
				ApplicationManager manager = (ApplicationManager) getActivity().getApplication();
				Tracker tracker = manager.getTracker(TrackerType.APP_TRACKER);

				tracker.setScreenName(screenName);
				tracker.send(new HitBuilders.AppViewBuilder().build());
			}
		} catch (Exception e) {
			// Tracking failures are ignored
		}
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
}
