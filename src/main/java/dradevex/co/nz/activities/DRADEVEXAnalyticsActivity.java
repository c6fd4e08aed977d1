/*
 * Reports one page view per visit, for an entity or a link, timed across the activity lifecycle.
 * setEntity or setLink creates the reporter, onResume starts its view timer, and onPause stops the
 * timer, reports the view and drops the reporter.
 */
package dradevex.co.nz.activities;

import dradevex.co.nz.manager.PageViewReporter;
import dradevex.co.nz.models.entity.Entity;

public class DRADEVEXAnalyticsActivity extends BaseActivity {
	private static final String TAG = DRADEVEXAnalyticsActivity.class.getSimpleName();
	
	private PageViewReporter reporter;
	private Entity entity;
	private String link;
	private boolean resumed = false;
	private boolean timerStarted = false;
	
	public void setEntity(Entity e) {
		entity = e;
		reporter = new PageViewReporter(e, this);
	}
	
	public void setLink(String l) {
		link = l;
		reporter = new PageViewReporter(l, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// timerStarted keeps a second onResume without a pause in between from restarting the
		// timer.
		if (reporter != null && !timerStarted) {
			reporter.startViewTimer();
			timerStarted = true;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (reporter != null && resumed) {
			reporter.stopViewTimer();
			reporter.reportView();
			timerStarted = false;
			// With the reporter cleared, later resumes time nothing until setEntity or setLink is
			// called again.
			reporter = null;
		}
	}
	
	public void setModuleId(int id) {
		if (reporter != null) {
			reporter.reportModuleId(id);
		}
	}
	
	public void setResumed(boolean b) {
		resumed = b;
	}
	
	public boolean isLinkedOrOffline() {
		return (reporter != null) && (reporter.hasSelfLink() || reporter.isOfflineMode());

	}

	/**
	 * True while a view is being timed, from setEntity until it is reported on pause.
	 */
	public boolean hasUnreportedView() {
		return reporter != null;
	}
}
