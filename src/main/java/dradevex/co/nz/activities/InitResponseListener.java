/*
 * Processes the splash screen's combined initialization response, a JSON object keyed by request
 * URL. It clears the loading and offline flags, extracts the organization type, nearby, map,
 * featured and app version sections, and stops at a force-update dialog if the server demands one.
 * Otherwise it merges the map and featured data into the nearby entities, stores organization
 * types on the activity and hands over to verifyStoredUser; a missing or malformed section sends
 * it to offline content instead.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.models.ForceUpdate;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.params.UrlBuilder;

class InitResponseListener implements Response.Listener {
    final SplashScreenActivity activity;
    /**
     * The three builders must produce exactly the keys the server used in the combined response,
     * since each buildUrl result is looked up as a key.
     */
    final UrlBuilder nearbyUrl;
    final UrlBuilder mapUrl;
    final UrlBuilder featuredUrl;

    InitResponseListener(SplashScreenActivity activity, UrlBuilder nearbyUrl, UrlBuilder mapUrl,
                         UrlBuilder featuredUrl) {
        this.activity = activity;
        this.nearbyUrl = nearbyUrl;
        this.mapUrl = mapUrl;
        this.featuredUrl = featuredUrl;
    }

    @Override
    public void onResponse(Object response) {
        handleInitResponse((String) response);
    }

    public void handleInitResponse(String response) {
        try {
            ((ApplicationManager) activity.getApplicationContext()).setLoading(false);
            ((ApplicationManager) activity.getApplicationContext()).setOfflineMode(false);
            JSONObject mainJsonObject = new JSONObject(response);
            // JSONObject.get throws JSONException for a missing key, so any absent section falls
            // to the catch and offline content.
            JSONObject orgJsonObject = (JSONObject) mainJsonObject
                    .get(AppConstants.API_URL + "organization_type");
            JSONObject exploreJsonObject = (JSONObject) mainJsonObject.get(nearbyUrl.buildUrl());
            JSONObject mapJsonObject = (JSONObject) mainJsonObject.get(mapUrl.buildUrl());
            JSONObject featuredJsonObject = (JSONObject) mainJsonObject.get(featuredUrl.buildUrl());
            JSONObject forceUpdateObject = (JSONObject) mainJsonObject
                    .get(AppConstants.API_URL + "apps/version/dradevex-android");
            final Gson gson = new Gson();
            ForceUpdate forceUpdate = gson.fromJson(forceUpdateObject.toString(), ForceUpdate.class);
            // Checked before anything is stored, so on a forced update the activity keeps no
            // entities and verifyStoredUser never runs.
            if (forceUpdate.getForce()) {
                activity.showForceUpdateDialog();
                return;
            }
            activity.organizationTypes = gson
                    .fromJson(orgJsonObject.getJSONArray("data").toString(),
                            OrganizationType.getArrayType());
            Entities mainEntities = gson.fromJson(exploreJsonObject.toString(), Entities.class);
            Entities mapEntities = gson.fromJson(mapJsonObject.toString(), Entities.class);
            activity.entities = mainEntities;
            activity.entities.addEntitiesToMap(mapEntities.getEntitiesList());
            activity.entities.setMapLinks(mapEntities.getLinks());
            activity.entities.setStoriesLocale(mapEntities.getStoriesLocale());
            activity.entities.addFeatured(
                    (ArrayList<Entity>) gson.fromJson(featuredJsonObject.getJSONArray("data").toString(),
                            Entity.getArrayType()));
            activity.verifyStoredUser();

        } catch (JSONException e) {
            Log.d("SplashScreenActivity", e.getMessage());
            activity.loadOfflineContent();
        }
        // Logged after both the success and the JSONException paths, but the force-update return
        // skips it.
        Log.d("SplashScreenActivity", "onResponse: Initialization request");
    }

}
