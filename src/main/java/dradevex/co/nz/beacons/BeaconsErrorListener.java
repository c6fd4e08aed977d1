/*
 * Logs a failed beacon list request with the service's tag; nothing here starts scanning, so the
 * service's beacon list stays as initialize left it.
 */
package dradevex.co.nz.beacons;

import android.util.Log;

import com.android.volley.VolleyError;

class BeaconsErrorListener implements com.android.volley.Response.ErrorListener {

    final BeaconManagerAndService service;

    BeaconsErrorListener(BeaconManagerAndService service) {
        this.service = service;
    }



    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(BeaconManagerAndService.tag, "onErrorResponse: " + error.getMessage());
    }
}
