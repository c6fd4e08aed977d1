/*
 * Handles a failed comment list load. It logs the error and stops the pull-to-refresh spinner,
 * leaving any comments already shown in place.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentsLoadErrorListener implements Response.ErrorListener {

    private final ModuleCommentsAllActivity activity;

    CommentsLoadErrorListener(ModuleCommentsAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(ModuleCommentsAllActivity.TAG, "onErrorResponse: " + error.getMessage());
        // Without this the spinner keeps turning and the user cannot start another refresh.
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
