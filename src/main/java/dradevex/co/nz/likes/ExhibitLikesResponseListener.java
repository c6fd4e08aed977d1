/*
 * Handles a successful exhibit likes response by parsing the JSON body with Gson into Entities,
 * replacing the adapter's items with the story-type entities, and setting the loading and complete
 * flags that getView reads.
 */
package dradevex.co.nz.likes;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import nz.co.cera.R;

import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.utils.CollectionUtils;

class ExhibitLikesResponseListener implements Response.Listener {
    final ExhibitLikesAdapter adapter;
    final ProgressDialog dialog;

    ExhibitLikesResponseListener(ExhibitLikesAdapter adapter, ProgressDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        // Volley delivers the body as Object; this cast assumes a String and, outside the try
        // block, throws ClassCastException otherwise.
        handleResponse((String) response);
    }
    public void handleResponse(String response) {
        try {

            Log.d(ExhibitLikesAdapter.TAG, "onResponse");
            Gson gson = new Gson();
            adapter.loading = false;
            Entities entities = gson.fromJson(response, Entities.class);
            // Clearing first replaces earlier results instead of appending to them.
            adapter.items.clear();

            if (!entities.getEntitiesList().isEmpty()) {
                adapter.items.addAll(CollectionUtils.filterByType(entities.getEntitiesList(), "story"));
            }

            // Example: a response with three entities, none of type "story", leaves items empty,
            // so one no-likes module is added and complete becomes true.
            if (adapter.items.size() == 0) {
                adapter.items.add(adapter.createNoLikesModule(adapter.context.getResources().getString(R.string.no_likes_stories)));
                adapter.complete = true;
            } else {
                adapter.complete = false;
            }

            if (adapter.listener != null) adapter.listener.onEntityLoaded(null);
        } catch (Exception e) {
            // Malformed JSON or any other failure in the try block is logged and shown as a
            // connection error, with items possibly already cleared.
            Log.e(ExhibitLikesAdapter.TAG, "onResponse failed", e);
            adapter.showConnectionError();
        }
        // Runs after both success and a caught failure, so the dialog closes either way.
        dialog.dismiss();
    }
}
