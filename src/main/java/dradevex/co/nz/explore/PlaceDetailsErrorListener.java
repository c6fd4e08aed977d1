/*
 * Volley error path for place details requests: logs the message and hides the loading indicator
 * that selectLocation showed.
 */
package dradevex.co.nz.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PlaceDetailsErrorListener implements Response.ErrorListener {
    final SearchLocationFragment fragment;

    PlaceDetailsErrorListener(SearchLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing else changes, so the input keeps the chosen text and no location is recorded or
        // passed on.
        Log.d(SearchLocationFragment.TAG, "onErrorResponse: " + error.getMessage());

        // hide the loading progress bar
        fragment.loadingIndicator.setVisibility(View.INVISIBLE);
    }
}
