/*
 * Handles one page of map entities: parses it with Gson, stores its links and adds its entities to
 * the owner's map set. It then either asks loadMoreMapEntities for the next page or hides the
 * loading indicator, so paging repeats until a page reports no more data.
 */
package dradevex.co.nz.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class EntitiesResponseListener implements Response.Listener {
    final ExploreMapFragment owner;

    EntitiesResponseListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        handleEntities((String) response);
    }

    public void handleEntities(String response) {
        Gson gson = new Gson();

        Entities entities = gson.fromJson(response, Entities.class);
        owner.entities.setMapLinks(entities.getLinks());
        owner.entities.addEntitiesToMap(entities.getEntitiesList());

        if (entities.hasMoreDataToLoad()) {

            owner.loadMoreMapEntities();
        } else {
            owner.loadingProgress.setVisibility(View.GONE);

            Log.d(ExploreMapFragment.TAG, "entities no more data to load ");
        }
        // Only this page's list goes to addMarkers, and a page with no list adds no markers.
        if (entities.getEntitiesList() != null) {
            owner.addMarkers(entities.getEntitiesList());
        }


        // getLinks() is read without a null check, so every page must carry links.
        Log.d(ExploreMapFragment.TAG, "entities self link : " + entities.getLinks().getSelf());
        Log.d(ExploreMapFragment.TAG, "entities last link : " + entities.getLinks().getLast());
    }
}
