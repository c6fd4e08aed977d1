/*
 * Handles a successful beacon list request: the JSON string is parsed with Gson into Beacons, its
 * list replaces the service's beacons, and the Bluetooth check and scan begin.
 */
package dradevex.co.nz.beacons;

import android.util.Log;

import com.google.gson.Gson;


import dradevex.co.nz.models.beacons.Beacons;

class BeaconsResponseListener implements com.android.volley.Response.Listener {

    final BeaconManagerAndService service;

    BeaconsResponseListener(BeaconManagerAndService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Object response) {
        parseBeacons((String) response);
    }

    public void parseBeacons(String response) {

        Beacons beacons = new Gson().fromJson(response.toString(), Beacons.class);
        service.beacons = beacons.getBeaconsList();

        service.ensureBluetoothThenScan();

        Log.d(BeaconManagerAndService.tag, "onResponse");
    }
}
