/*
 * Parses a gallery response body with Gson into a module of crowd sources. It replaces the
 * activity's list with them in reversed order, tells the adapter the data changed and stops the
 * refresh spinner. The list is changed in place, so any view bound to it shows the new items once
 * notifyDataSetChanged runs.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import dradevex.co.nz.models.crowdsource.CrowdSourceModule;

class CrowdSourceGalleryResponseListener implements Response.Listener<String> {

    final CrowdSourceGalleryActivity activity;

    CrowdSourceGalleryResponseListener(CrowdSourceGalleryActivity crowdSourceGalleryActivity) {
        activity = crowdSourceGalleryActivity;
    }

    @Override
    public void onResponse(String response) {
        handleGalleryResponse(response);
    }

    public void handleGalleryResponse(String response) {
        Gson gson = new Gson();
        // When the body has no crowd sources array, Gson leaves it null, and the current list is
        // kept.
        CrowdSourceModule crowdSourceModule = gson.fromJson(response, CrowdSourceModule.class);
        // An empty body also makes Gson return null, so it takes the same early return and stops
        // the spinner.
        if (crowdSourceModule == null || crowdSourceModule.getCrowdSources() == null) {
            activity.refreshLayout.setRefreshing(false);
            return;
        }
        activity.crowdSources.clear();
        activity.crowdSources.addAll(new ArrayList(Arrays.asList(crowdSourceModule.getCrowdSources())));
        // Reversing flips the server's order, so an array of a, b, c is listed as c, b, a.
        Collections.reverse(activity.crowdSources);
        activity.galleryAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
        Log.d("CrowdSourceGalleryActivty", "onResponse: " + response);
    }
}
