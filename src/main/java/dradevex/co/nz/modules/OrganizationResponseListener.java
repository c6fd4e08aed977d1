/*
 * Success callback for an organization fetch. It parses the JSON body into an Entity with Gson,
 * attaches reporting info built with an empty type and no id, and opens the organization screen
 * with the entity as the "organization" extra.
 */
package dradevex.co.nz.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class OrganizationResponseListener<T> implements Response.Listener<T> {
  final ModuleLinkHolder holder;
  final ProgressDialog progressDialog;

  OrganizationResponseListener(final ModuleLinkHolder _holder, final ProgressDialog _progressDialog) {
    holder = _holder;
    progressDialog = _progressDialog;
  }

  @Override
  public void onResponse(T response) {
    // The cast relies on a String body; loadOrganization builds this listener with T = String.
    openOrganization((String) response);
  }

  public void openOrganization(String response) {
    try {
      Entity organization = new Gson().fromJson(response, Entity.class);

      organization.setReportingInfo(AppUtils.buildReportingInfo("", null, null, null, null, null));

      Intent organizationIntent = new Intent(holder.context, OrganizationActivity.class);
      organizationIntent.putExtra("organization", organization);
      holder.context.startActivity(organizationIntent);
      progressDialog.dismiss();
    } catch (Exception ex) {
      Log.d(LinksModuleRenderer.TAG, ex.getMessage());
      progressDialog.dismiss();
    }
  }
}
