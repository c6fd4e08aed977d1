/*
 * Started service that loads beacon definitions from the API and reports matching beacons that are
 * close enough. onStartCommand resets state and requests the list, and BeaconsResponseListener
 * stores it and calls ensureBluetoothThenScan. That method either enables Bluetooth with a state
 * receiver registered or connects the Estimote manager. ServiceReadyListener then ranges one
 * region per beacon, and onBeaconRanged hands matches to BeaconNotifier. The beacons list and
 * serviceReady flag are shared with these package-private listeners.
 */
package dradevex.co.nz.beacons;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.volley.DefaultRetryPolicy;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.estimote.sdk.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.LoggingStringRequest;

public class BeaconManagerAndService extends Service {

    static final String tag = BeaconManagerAndService.class.getSimpleName();

    ArrayList<BeaconObject> beacons;

    private BeaconManager beaconManager;
    private BeaconNotifier notifier;
    boolean serviceReady = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void initialize() {
        // Each start command builds a new manager, so any previous one is disconnected first.
        if (beaconManager != null) {
            beaconManager.disconnect();
        }
        beaconManager = new BeaconManager(this);
        notifier = new BeaconNotifier();
        beacons = new ArrayList<BeaconObject>();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initialize();
        fetchBeacons();
        // Not sticky: if the process is killed, the service is not restarted until another start
        // command arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (beaconManager != null) {
            beaconManager.disconnect();
        }
        super.onDestroy();
    }

    public void ensureBluetoothThenScan() {
        if (!beaconManager.isBluetoothEnabled()) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // With no Bluetooth adapter nothing happens and no scan starts; the receiver is
            // registered before enable() so the state change is not missed.
            if (bluetoothAdapter != null) {
                IntentFilter bluetoothFilter =
                        new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(bluetoothReceiver, bluetoothFilter);
                bluetoothAdapter.enable();
            }
        } else {
            startBeaconScan();
        }
    }

    final void startBeaconScan() {
        beaconManager.setForegroundScanPeriod(TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(1));
        beaconManager.connect(new ServiceReadyListener(this));
        beaconManager.setRangingListener(new BeaconRangingListener(this));
    }

    final void onBeaconRanged(Beacon beacon) {
        int major = beacon.getMajor();
        int minor = beacon.getMinor();

        for (int i = 0; i < beacons.size(); i++) {
            // Major and minor arrive as strings and are parsed for every entry; a non-numeric
            // value throws NumberFormatException.
            int beaconMajor = Integer.valueOf(beacons.get(i).getMajor());
            int beaconMinor = Integer.valueOf(beacons.get(i).getMinor());

            if (major == beaconMajor && minor == beaconMinor) {
                long interval = Long.valueOf(beacons.get(i).getInterval());
                long cachedBeaconTimestamp = SessionManager.getInstance().getBeaconTimestamp(beacons.get(i).getId());
                long diffInMillis = System.currentTimeMillis() - cachedBeaconTimestamp;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diffInMillis);
                // Passes only when more than interval seconds have elapsed since the cached
                // timestamp, e.g. interval 60 with the last one 100 s ago; BeaconNotifier.show
                // still skips beacons already marked shown.
                if (seconds > interval) {
                    double metreFromCMS = Double.parseDouble(beacons.get(i).getDistance());
                    // The estimated distance is rounded half-up to two places (1.234 becomes 1.23)
                    // and compared with the API distance, so a limit of 1.5 accepts it.
                    BigDecimal bigDecimal = BigDecimal.valueOf(Utils.computeAccuracy(beacon)).setScale(2, BigDecimal.ROUND_HALF_UP);
                    double accuracy = Double.parseDouble(bigDecimal.toPlainString());
                    if (accuracy <= metreFromCMS) {
                        BeaconObject beaconObject = beacons.get(i);
                        Bundle b = new Bundle();
                        b.putParcelable("notification_bundle_type_beacon", beaconObject);
                        notifier.show(b, this, false);
                    }
                }
            }
        }
    }

    public void startRangingAll() {
        for (int i = 0; i < beacons.size(); i++) {
            // Each region uses the beacon id as its identifier, a fixed proximity UUID and exact
            // major and minor; a RemoteException is printed and the loop continues.
            Region region = new Region(beacons.get(i).getId(), "B9407F30-F5F8-466E-AFF9-25556B57FE6D", Integer.valueOf(beacons.get(i).getMajor()), Integer.valueOf(beacons.get(i).getMinor()));
            try {
                beaconManager.startRanging(region);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Bluetooth changed state listener
     */
    private final BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);


    public void fetchBeacons() {
        try {
            String url = AppConstants.API_URL + "beacon";
            BeaconsResponseListener listener = new BeaconsResponseListener(this);
            BeaconsErrorListener errorListener = new BeaconsErrorListener(this);
            LoggingStringRequest request = new LoggingStringRequest(this, url, listener, errorListener);
            // Initial timeout 5000 ms, 2 retries, backoff multiplier 1.0, so the timeout doubles
            // per retry: 5000, 10000, 20000 ms. An exception while building the request is only
            // printed.
            RequestManager.getInstance().addToRequestQueue(request, "beacons", new DefaultRetryPolicy(5000, 2, 1.0F));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
