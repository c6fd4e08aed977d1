/*
 * Volley error callback for a paid-content request. It logs the message and shows the user a long
 * toast with the error string from resources.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import nz.co.cera.R;

class PaidContentErrorListener implements Response.ErrorListener {
	OrganizationActivity activity;
	PaidContentErrorListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d(activity.LOG_TAG, "onErrorResponse: " + error.getMessage());
		// The toast text comes from a string resource, so it follows the device locale.
		Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_getting_content), Toast.LENGTH_LONG).show();
	}
}
