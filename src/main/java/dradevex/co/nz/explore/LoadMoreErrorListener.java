/*
 * Logs failures of further map-page requests and leaves the owner's state and loading indicator
 * unchanged.
 */
package dradevex.co.nz.explore;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadMoreErrorListener implements Response.ErrorListener {
    final ExploreMapFragment owner;

    LoadMoreErrorListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ExploreMapFragment.TAG, "onErrorResponse load more map: " + error.getMessage());
        // networkResponse is null when no response arrived. The body bytes are decoded with the
        // platform default charset.
        if (error.networkResponse != null){
            Log.d(ExploreMapFragment.TAG, "onErrorResponse: load more map " + new String(error.networkResponse.data));
        }
    }
}
