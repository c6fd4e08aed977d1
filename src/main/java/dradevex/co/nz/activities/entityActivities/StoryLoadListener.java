/*
 * Handles a loaded parent response for a story by parsing the String body with Gson into an
 * Entity, storing it as parentEntity and building the parent icon.
 */
package dradevex.co.nz.activities.entityActivities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entity;

class StoryLoadListener implements Response.Listener {
	StoryActivity activity;
	StoryLoadListener (StoryActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		parseEntity((String) resp);
	}

	public void parseEntity(String response) {
		try {
			Gson gs = new Gson();
			// The parent is stored before setupParentIcon, which reads it; a parse or setup
			// failure is only logged.
			activity.parentEntity = gs.fromJson(response, Entity.class);
			activity.setupParentIcon();
		} catch (Exception e) {
			Log.d(StoryActivity.LOG_TAG, String.valueOf(e.getMessage()));
		}
	}
}
