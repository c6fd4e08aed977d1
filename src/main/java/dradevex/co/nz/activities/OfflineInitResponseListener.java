/*
 * Parses one offline content file, appends its entities to the splash screen's loadedEntities,
 * then counts the file as loaded.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;

class OfflineInitResponseListener implements Response.Listener {
    final SplashScreenActivity activity;

    OfflineInitResponseListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleOfflineResponse((String) response);
    }

    public void handleOfflineResponse(String response) {
        try {
            JSONObject mainObject = new JSONObject(response);
            Gson gson = new Gson();
            // A file with a top-level "data" array is read as an Entities list; any other object
            // is read as a single Entity.
            if (mainObject.optJSONArray("data") != null) {
                Entities entities = gson.fromJson(response, Entities.class);
                activity.loadedEntities.addAll(entities.getEntitiesList());
            } else {
                Entity entity = gson.fromJson(response, Entity.class);
                activity.loadedEntities.add(entity);
            }
            Log.d("SplashScreenActivity", "onResponse: offline init request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so a file that JSONObject cannot parse still increments loadedCount
        // and triggers onOfflineFileLoaded, just contributing no entities.
        activity.loadedCount += 1;
        activity.onOfflineFileLoaded();
        Log.d("SplashScreenActivity", "onResponse: offline init request");
    }
}
