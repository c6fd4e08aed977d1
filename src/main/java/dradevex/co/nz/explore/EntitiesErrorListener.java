/*
 * On a failed entities request, clears the owner's rows, list entities and map entities, and
 * refreshes the adapter. It then shows the empty state, the refresh button and no loading
 * indicator, and calls addMapMarkers with the now empty map set.
 */
package dradevex.co.nz.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EntitiesErrorListener implements Response.ErrorListener {
    final ExploreMapFragment owner;

    EntitiesErrorListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ExploreMapFragment.TAG, "onErrorResponse: " + error.getMessage());

        owner.entityRows.clear();
        owner.entities.getEntitiesList().clear();
        owner.entities.getMapEntities().clear();
        owner.nearbyAdapter.notifyDataSetChanged();
        owner.updateListState(false, false);
        owner.showNoResults();

        owner.refreshButton.setVisibility(View.VISIBLE);
        owner.hideLoading();
        owner.addMapMarkers();
    }
}
