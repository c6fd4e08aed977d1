/*
 * Handles a loaded exhibit response by parsing the String body with Gson into an Entity, storing
 * it as the activity's parentEntity and then building the parent icon.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entity;

class ExhibitLoadListener implements Response.Listener {
	ExhibitActivity activity;
	ExhibitLoadListener (ExhibitActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		parseExhibit((String) resp);
	}

	public void parseExhibit(String response) {
		try {
			Gson gs = new Gson();
			// The assignment comes before setupParentIcon, which reads parentEntity; any exception
			// from parsing or icon setup is logged and swallowed.
			activity.parentEntity = gs.fromJson(response, Entity.class);
			activity.setupParentIcon();
		} catch (Exception e) {
			Log.d(activity.EXHIBIT_LOG_TAG, String.valueOf(e.getMessage()));
		}
	}
}
