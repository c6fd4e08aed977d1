/*
 * When loading another search page fails, it re-enables loading more so another load-more can be
 * attempted, and logs the error.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchMoreErrorListener implements Response.ErrorListener {
    final SearchActivity activity;

    SearchMoreErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.resultsFragment.setCanLoadMore(true);
        Log.d(SearchActivity.TAG, "onErrorResponse: " + error.getMessage());
    }
}
