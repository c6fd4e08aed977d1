/*
 * Volley error callback for an organization fetch from ModuleLinkHolder.loadOrganization. It logs
 * the error message under the links renderer's tag and dismisses the loading dialog shown before
 * the request.
 */
package dradevex.co.nz.modules;

import android.app.ProgressDialog;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class OrganizationErrorListener implements Response.ErrorListener {
  final ModuleLinkHolder holder;
  final ProgressDialog progressDialog;

  OrganizationErrorListener(final ModuleLinkHolder _holder, final ProgressDialog _progressDialog) {
    holder = _holder;
    progressDialog = _progressDialog;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    Log.d(LinksModuleRenderer.TAG, "onErrorResponse: " + volleyError.getMessage());
    progressDialog.dismiss();
  }
}
