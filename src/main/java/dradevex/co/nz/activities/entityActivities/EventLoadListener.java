/*
 * Handles a loaded event response by parsing the String body with Gson into an Entity, storing it
 * as the activity's parentEntity and then building the parent icon.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entity;

class EventLoadListener implements Response.Listener {
	EventActivity activity;
	EventLoadListener (EventActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		parseEvent((String) resp);
	}

	public void parseEvent(String response) {
		try {
			Gson gs = new Gson();
			// parentEntity is assigned before setupParentIcon runs, because the icon setup reads
			// it; a parse or setup failure is only logged.
			activity.parentEntity = gs.fromJson(response, Entity.class);
			activity.setupParentIcon();
		} catch (Exception e) {
			Log.d(activity.EVENT_LOG_TAG, String.valueOf(e.getMessage()));
		}
	}
}
