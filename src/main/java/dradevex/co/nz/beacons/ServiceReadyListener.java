/*
 * Runs once the Estimote manager is connected: starts ranging a region for every stored beacon,
 * then marks the service ready.
 */
package dradevex.co.nz.beacons;

import com.estimote.sdk.BeaconManager;

class ServiceReadyListener implements BeaconManager.ServiceReadyCallback {

    final BeaconManagerAndService service;

    ServiceReadyListener(BeaconManagerAndService service) {
        this.service = service;
    }

    @Override
    public void onServiceReady() {
        service.startRangingAll();
        service.serviceReady = true;
    }
}
