/*
 * Volley error callback that only logs the error message under the activity's LOG_TAG and changes
 * no UI or state.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EntityErrorListener implements Response.ErrorListener {
	EntityBaseActivity activity;
	EntityErrorListener(EntityBaseActivity source) {
		this.activity = source;
	}
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Log.d(activity.LOG_TAG, "onErrorResponse: "+volleyError.getMessage());
	}
}
