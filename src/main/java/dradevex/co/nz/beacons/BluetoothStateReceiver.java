package dradevex.co.nz.beacons;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for Bluetooth, switched on by the service, to be on; then stops listening and starts the
 * beacon scan.
 */
class BluetoothStateReceiver extends BroadcastReceiver {

    final BeaconManagerAndService service;

    BluetoothStateReceiver(BeaconManagerAndService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
            service.unregisterReceiver(this);
            service.startBeaconScan();
        }
    }
}
