/*
 * Handles a fresh search result: the parsed entities replace the activity's entities, the fragment
 * shows them as a new list along with the query, and load-more is enabled if the response reports
 * more data.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class SearchResponseListener implements Response.Listener {
    final SearchActivity activity;
    final String query;
    SearchResponseListener(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onResponse(Object response) {
        handleSearchResponse((String)response);
    }

    public void handleSearchResponse(String response) {
        final Gson gson = new Gson();
        activity.entities = gson.fromJson(response, Entities.class);
        activity.resultsFragment.showResults(activity.entities.getEntitiesList(), false, query);
        activity.resultsFragment.setCanLoadMore(activity.entities.hasMoreDataToLoad());
        Log.d(SearchActivity.TAG, "onResponse");
    }
}
