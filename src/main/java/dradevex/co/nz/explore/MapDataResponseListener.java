/*
 * Parses a combined response that holds nearby, map and featured results under keys built by three
 * UrlBuilders, and rebuilds the owner's entities, list rows and markers from it. The nearby result
 * becomes owner.entities, and the map page's entities, links and story text are merged into it.
 * Featured items are added only when the merged list is non-empty. After the adapter is notified
 * and markers are drawn, more map pages are requested if there are any. A JSONException, such as
 * one from a missing key, is logged and only hides the loading state.
 */
package dradevex.co.nz.explore;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.params.UrlBuilder;

class MapDataResponseListener implements Response.Listener {
    final ExploreMapFragment owner;
    /**
     * Each provider's buildUrl() result serves here only as a key into the combined response.
     */
    final UrlBuilder nearbyKeyProvider;
    final UrlBuilder mapKeyProvider;
    final UrlBuilder featuredKeyProvider;

    MapDataResponseListener(final ExploreMapFragment owner, final UrlBuilder nearbyKeyProvider, final UrlBuilder mapKeyProvider, final UrlBuilder featuredKeyProvider) {
        this.owner = owner;
        this.nearbyKeyProvider = nearbyKeyProvider;
        this.mapKeyProvider = mapKeyProvider;
        this.featuredKeyProvider = featuredKeyProvider;
    }

    @Override
    public void onResponse(Object response) {
        handleMapData((String) response);
    }

    public void handleMapData(String response) {
        Log.d(ExploreMapFragment.TAG, "onResponse");

        try {
            Gson gson = new Gson();

            JSONObject jsonResponse = new JSONObject(response);
            // JSONObject.get throws JSONException when a key is absent, which sends control to the
            // catch below.
            JSONObject nearbyResponse = (JSONObject) jsonResponse.get(this.nearbyKeyProvider.buildUrl());
            JSONObject mapResponse = (JSONObject) jsonResponse.get(this.mapKeyProvider.buildUrl());
            JSONObject featuredResponse = (JSONObject) jsonResponse.get(this.featuredKeyProvider.buildUrl());

            Entities nearbyEntities = gson.fromJson(nearbyResponse.toString(), Entities.class);
            Entities mapEntities = gson.fromJson(mapResponse.toString(), Entities.class);


            // The nearby data becomes the base set, and the map page is merged into it with its
            // links and story count.
            owner.entities = nearbyEntities;
            owner.entities.addEntitiesToMap(mapEntities.getEntitiesList());
            owner.entities.setMapLinks(mapEntities.getLinks());
            owner.entities.setStoriesLocale(mapEntities.getStoriesLocale());
            if ((owner.entities.getEntitiesList() != null && !owner.entities.getEntitiesList().isEmpty())) {
                // Featured entities come from the data array of their result, parsed with the list
                // type from Entity.getArrayType().
                owner.entities.addFeatured(gson.fromJson(featuredResponse.getJSONArray("data").toString(), Entity.getArrayType()));
            }

            owner.storyCountView.setText(owner.entities.getStoriesLocale());

            owner.entityRows.clear();
            owner.entitiesListView.removeFooterView(owner.noResultsFooter);
            // Rows are rebuilt from the merged set after clearing, so rows from any earlier load
            // are dropped.
            owner.entityRows.addAll(owner.buildEntityRows(owner.entities));
            owner.nearbyAdapter.notifyDataSetChanged();

            owner.updateListState(true, false);
            owner.addMapMarkers();

            // This check runs after the map links were stored above.
            if (owner.entities.hasMoreMapDataToLoad()) {
                owner.loadMoreMapEntities();
            }
            owner.hideLoading();
        } catch (JSONException e) {
            Log.d(ExploreMapFragment.TAG, e.getMessage());
            owner.hideLoading();
        }
    }
}
