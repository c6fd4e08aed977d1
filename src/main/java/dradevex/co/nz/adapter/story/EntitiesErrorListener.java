/*
 * On a failed Volley request, logs the message, dismisses the adapter's progress dialog and has
 * the adapter swap its items for a no-connection module.
 */
package dradevex.co.nz.adapter.story;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EntitiesErrorListener implements Response.ErrorListener {

    final ProgressDialog progressDialog;
    final StoryProfileAdapter owner;

    EntitiesErrorListener(final StoryProfileAdapter owner, final ProgressDialog dialog) {
        this.owner = owner;
        progressDialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.d(StoryProfileAdapter.logTag, "onErrorResponse: " + volleyError.getMessage());
        progressDialog.dismiss();
        owner.showConnectionError();
    }
}
