/*
 * When a request for more list entities fails, logs the message and sets owner.loadingMore back to
 * false, as a successful response does. Existing rows stay as they are.
 */
package dradevex.co.nz.explore;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MoreEntitiesErrorListener implements Response.ErrorListener {
    final ExploreMapFragment owner;

    MoreEntitiesErrorListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.loadingMore = false;
        Log.d(ExploreMapFragment.TAG, "onErrorResponse: " + error.getMessage());
    }
}
