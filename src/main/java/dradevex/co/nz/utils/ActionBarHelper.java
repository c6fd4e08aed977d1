/*
 * Shows or hides an ActionBarActivity's support action bar; the constructor is package-private, so
 * instances come from ActionBarHelperFactory or this package.
 */
package dradevex.co.nz.utils;

import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

public class ActionBarHelper {
	protected ActionBarActivity activity;
	private Handler handler = new Handler();
	
	ActionBarHelper(ActionBarActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows or hides the ActionBar.
	 */
	public void setActionBarVisible(boolean actionBarVisible) {
		if (actionBarVisible) {
			activity.getSupportActionBar().show();
		} else {
			activity.getSupportActionBar().hide();
		}
	}
}
