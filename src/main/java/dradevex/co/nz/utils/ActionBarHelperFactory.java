package dradevex.co.nz.utils;

import android.support.v7.app.ActionBarActivity;

/**
 * Creates an ActionBarHelper for a given ActionBarActivity.
 */
public class ActionBarHelperFactory {
	/**
	 * Always a new helper. The constructor is package-private.
	 */
	public static ActionBarHelper createHelper(ActionBarActivity activity) {
		return new ActionBarHelper(activity);
	}
}
