/*
 * Appends a further page of list entities: parses it with Gson, stores its links, adds its
 * entities to owner.entities and rebuilds every row from the whole set before notifying the
 * adapter. When the page reports no more data, the footer is removed and hasMoreData is cleared.
 * loadingMore is reset once the update is done.
 */
package dradevex.co.nz.explore;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class MoreEntitiesResponseListener implements Response.Listener {
    final ExploreMapFragment owner;

    MoreEntitiesResponseListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        handleMoreEntities((String) response);
    }


    public void handleMoreEntities(String response) {

        Gson gson = new Gson();
        Entities data = gson.fromJson(response, Entities.class);

        // The story count comes from the existing entities, before this page is merged, and this
        // page's own story text is not read.
        owner.storyCountView.setText(owner.entities.getStoriesLocale());

        if (!data.hasMoreDataToLoad()) {
            owner.entitiesListView.removeFooterView(owner.mapListFooter);
            owner.hasMoreData = false;
        }

        owner.entities.setLinks(data.getLinks());
        owner.entities.addEntitiesToExploreList(data.getEntitiesList());

        if (data.getEntitiesList() != null) {
            owner.entityRows.clear();
            owner.entityRows.addAll(owner.buildEntityRows(owner.entities));
            owner.slidingDrawer.setContentAvailable(true);
        } else {
            // A page with no list marks the drawer as having no content, even if earlier pages
            // added rows.
            owner.slidingDrawer.setContentAvailable(false);
        }

        owner.nearbyAdapter.notifyDataSetChanged();
        owner.loadingMore = false;

        Log.d(ExploreMapFragment.TAG, "onResponse");
    }
}
