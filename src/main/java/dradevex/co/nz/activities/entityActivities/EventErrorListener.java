/*
 * Volley error callback for event requests that only logs the message under EVENT_LOG_TAG and
 * leaves the activity unchanged.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EventErrorListener implements Response.ErrorListener {
	EventActivity activity;
	EventErrorListener (EventActivity source) {
		this.activity = source;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Log.d(activity.EVENT_LOG_TAG, "onErrorResponse: "+volleyError.getMessage());

	}
}
