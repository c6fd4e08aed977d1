/*
 * Volley error callback for an unlike request. It logs the failure and puts the like menu items
 * back in their idle state.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

class UnlikeErrorListener implements Response.ErrorListener {
	EntityBaseActivity activity;
	UnlikeErrorListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// When the server answered, its raw body bytes are logged as a String; otherwise only the
		// error message is logged.
		if (error.networkResponse != null) {
			Log.d(activity.LOG_TAG, "onErrorResponse: " + new String(error.networkResponse.data));
		} else {
			Log.d(activity.LOG_TAG, "onErrorResponse: " + error.getMessage());
		}
		// Re-enables and shows the like item and hides the loading item, so a failed unlike can be
		// retried.
		activity.menu.findItem(R.id.action_like).setEnabled(true);
		activity.menu.findItem(R.id.action_like).setVisible(true);
		activity.menu.findItem(R.id.action_loading).setVisible(false);

	}
}
