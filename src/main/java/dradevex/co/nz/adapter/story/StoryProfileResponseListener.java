/*
 * Parses the JSON story response with Gson and writes the result into the owning adapter's shared
 * items and flags.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entities;

class StoryProfileResponseListener implements Response.Listener<String> {

    final ProgressDialog progressDialog;
    final StoryProfileAdapter owner;

    StoryProfileResponseListener(StoryProfileAdapter owner, ProgressDialog dialog) {
        this.owner = owner;
        this.progressDialog = dialog;
    }

    @Override
    public void onResponse(String s) {
        handleResponse(s);
    }

    public void handleResponse(String response) {
        try {
            Log.d(StoryProfileAdapter.logTag, "onResponse");
            Gson gson = new Gson();
            // Cleared before parsing, so a failed parse also leaves loading false.
            owner.loading = false;
            Entities entities = gson.fromJson(response, Entities.class);
            // An empty result keeps the existing items and does not call the listener.
            if (!entities.getEntitiesList().isEmpty()) {
                owner.items.clear();
                owner.items.addAll(entities.getEntitiesList());
                if (owner.listener != null)
                    owner.listener.onEntityLoaded(entities.getEmbed()
                            .getEntity());
            }
        } catch (Exception e) {
            // Any exception during parsing or copying, including a null result from Gson, reports
            // null to the listener as a failure.
            if (owner.listener != null)
                owner.listener.onEntityLoaded(null);
            Log.d(StoryProfileAdapter.logTag, "onResponse failed", e);
        }
        // Reached on every path, so the dialog is dismissed whether parsing succeeded or not.
        progressDialog.dismiss();
    }
}
