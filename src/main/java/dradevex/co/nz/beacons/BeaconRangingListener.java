package dradevex.co.nz.beacons;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;

import java.util.List;

/**
 * Hands every beacon heard in a ranged region to the service, which matches it to the list.
 */
class BeaconRangingListener implements BeaconManager.RangingListener {

    final BeaconManagerAndService service;

    BeaconRangingListener(BeaconManagerAndService service) {
        this.service = service;
    }

    @Override
    public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
        for (Beacon beacon : beacons) {
            service.onBeaconRanged(beacon);
        }
    }
}
