/*
 * Appends the next page of search results: it parses the page, updates whether more remain,
 * replaces the stored paging links, adds the new entities to the activity's list and passes only
 * the new page to the fragment with its append flag set.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class SearchMoreResponseListener implements Response.Listener {
    final SearchActivity activity;

    SearchMoreResponseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleMoreSearchResponse((String)response);
    }

    public void handleMoreSearchResponse(String response) {
        final Gson gson = new Gson();
        Entities entities = gson.fromJson(response, Entities.class);
        activity.resultsFragment.setCanLoadMore(entities.hasMoreDataToLoad());
        activity.entities.setLinks(entities.getLinks());
        activity.entities.addEntitiesToExploreList(entities.getEntitiesList());
        activity.resultsFragment.showResults(entities.getEntitiesList(), true, null);
        Log.d(SearchActivity.TAG, "onResponse");
    }
}
