/*
 * Volley error callback for the organization likes request: logs the error message, closes the
 * progress dialog, then asks the adapter to show its connection error state.
 */
package dradevex.co.nz.likes;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrganizationLikesErrorListener implements Response.ErrorListener {
  final OrganizationLikesAdapter adapter;
  final ProgressDialog dialog;

  OrganizationLikesErrorListener(OrganizationLikesAdapter adapter, ProgressDialog dialog) {
    this.adapter = adapter;
    this.dialog = dialog;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    Log.d(OrganizationLikesAdapter.TAG, "onErrorResponse: " + error.getMessage());
    dialog.dismiss();
    adapter.showConnectionError();
  }
}
