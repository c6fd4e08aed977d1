/*
 * Volley error callback for exhibit requests that only logs the message under EXHIBIT_LOG_TAG and
 * leaves the activity unchanged.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExhibitErrorListener implements Response.ErrorListener {
	ExhibitActivity activity;
	ExhibitErrorListener (ExhibitActivity source) {
		this.activity = source;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Log.d(activity.EXHIBIT_LOG_TAG, "onErrorResponse: "+volleyError.getMessage());

	}
}
