/*
 * Handles a successful scan lookup: parses the body into an Entity with Gson, tags it with scan
 * reporting info and opens its detail screen, or restarts the camera when no entity or no intent
 * results.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.google.gson.Gson;

import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

class ScanResponseListener implements Response.Listener<String> {
    final ScannerFragment fragment;

    ScanResponseListener(final ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        handleScanResponse(response);
    }

    public void handleScanResponse(String response) {
        Entity entity = new Gson().fromJson(response, Entity.class);

        if(entity != null) {
            entity.setReportingInfo(AppUtils.buildReportingInfo("scan", null, null, null, null, null));
            Intent intent = AppUtils.buildDetailIntent(fragment.getActivity(), entity);

            if (intent != null) {
                //finish the scanner activity and open the scanned entity
                fragment.getActivity().finish();
                fragment.getActivity().startActivity(intent);
            } else {
                fragment.restartCamera();
            }
        } else {
            fragment.restartCamera();
        }

        Log.d(ScannerFragment.TAG, "onResponse: Scanner request response");

        //hide the progress bar
        fragment.progressBar.setVisibility(View.GONE);
    }
}
