/*
 * Success callback for an exhibit fetch. It parses the JSON body into an Entity with Gson, tags it
 * with reporting info built from the reporting id, and starts the exhibit screen with the entity
 * as the "exhibit" extra.
 */
package dradevex.co.nz.modules;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.activities.entityActivities.ExhibitActivity;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class ExhibitResponseListener<T> implements Response.Listener<T> {
  final ModuleLinkHolder holder;
  final String reportingId;
  final ProgressDialog progressDialog;

  ExhibitResponseListener(final ModuleLinkHolder _holder, final String _reportingId, final ProgressDialog _progressDialog) {
    holder = _holder;
    reportingId = _reportingId;
    progressDialog = _progressDialog;
  }

  @Override
  public void onResponse(T response) {
    // The cast relies on the body being a String; ModuleLinkHolder.loadExhibit creates this
    // listener with T = String.
    openExhibit((String) response);
  }

  public void openExhibit(String response) {
    try {
      Entity exhibit = new Gson().fromJson(response, Entity.class);

      exhibit.setReportingInfo(AppUtils.buildReportingInfo("entity", reportingId, null, null, null, null));

      Intent exhibitIntent = new Intent(holder.context, ExhibitActivity.class);
      exhibitIntent.putExtra("exhibit", exhibit);
      holder.context.startActivity(exhibitIntent);
      progressDialog.dismiss();
    } catch (Exception ex) {
      Log.d(LinksModuleRenderer.TAG, ex.getMessage());
      progressDialog.dismiss();
    }
  }
}
