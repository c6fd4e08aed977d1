/*
 * When a search request fails, it logs the error message and has the results fragment show its
 * network error state.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
    final SearchActivity activity;

    SearchErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(SearchActivity.TAG, "onErrorResponse: " + error.getMessage());
        activity.resultsFragment.showNetworkError();
    }
}
