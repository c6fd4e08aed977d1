/*
 * Volley error handler for a request made from the preview screen. It only logs the error message
 * under the preview activity's tag and shows the user nothing.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CrowdSourcePreviewErrorListener implements Response.ErrorListener {

    final CrowdSourcePreviewActivity activity;

    CrowdSourcePreviewErrorListener(CrowdSourcePreviewActivity crowdSourcePreviewActivity) {
        activity = crowdSourcePreviewActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(CrowdSourcePreviewActivity.TAG, "onErrorResponse: " + error.getMessage());
    }
}
