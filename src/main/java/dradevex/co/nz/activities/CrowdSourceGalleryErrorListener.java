/*
 * Volley error handler for the gallery fetch. It logs the error message and stops the
 * pull-to-refresh spinner, leaving the gallery's current list unchanged.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CrowdSourceGalleryErrorListener implements Response.ErrorListener {

    final CrowdSourceGalleryActivity activity;

    CrowdSourceGalleryErrorListener(CrowdSourceGalleryActivity crowdSourceGalleryActivity) {
        activity = crowdSourceGalleryActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("CrowdSourceGalleryActivty", "onErrorResponse: " + error.getMessage());
        // Without this call, the refresh indicator would keep spinning after a failed request.
        activity.refreshLayout.setRefreshing(false);
    }
}
