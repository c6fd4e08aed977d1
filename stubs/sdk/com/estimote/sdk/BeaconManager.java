package com.estimote.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the Estimote SDK's BeaconManager (its Bluetooth device can't run here). The beacons
 * in range are given by the system property estimote.beacons, "uuid:major:minor:distance" entries
 * separated by commas (distance in metres), read afresh for each scan; none when it is unset. Each
 * beacon is heard with the signal that its distance gives (see Utils). connect() reports the
 * service ready on the main looper. While regions are ranged, each scan period ends with a call to
 * the ranging listener for each region, with the listed beacons that region matches (maybe none),
 * on the main looper; the next scan starts after the wait time. Bluetooth is on when the device's
 * BluetoothAdapter says so.
 */
public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    private static final int MEASURED_POWER = -59;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Region> rangedRegions = new ArrayList<Region>();
    private RangingListener rangingListener;
    private long scanPeriodMillis = 1000;
    private long waitTimeMillis = 0;
    private boolean connected;
    private boolean scanning;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            List<Beacon> heard = heardBeacons();
            for (Region region : new ArrayList<Region>(rangedRegions)) {
                List<Beacon> inRegion = new ArrayList<Beacon>();
                for (Beacon beacon : heard) {
                    if (region.matches(beacon)) {
                        inRegion.add(beacon);
                    }
                }
                if (rangingListener != null) {
                    rangingListener.onBeaconsDiscovered(region, inRegion);
                }
            }
            if (rangedRegions.isEmpty()) {
                scanning = false;
            } else {
                handler.postDelayed(this, waitTimeMillis + scanPeriodMillis);
            }
        }
    };

    public BeaconManager(Context context) {
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
        this.scanPeriodMillis = scanPeriodMillis;
        this.waitTimeMillis = waitTimeMillis;
    }

    public void connect(final ServiceReadyCallback callback) {
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void startRanging(Region region) throws RemoteException {
        if (!connected) {
            throw new RemoteException("BeaconManager is not connected");
        }
        stopRanging(region);
        rangedRegions.add(region);
        if (!scanning) {
            scanning = true;
            handler.postDelayed(scan, scanPeriodMillis);
        }
    }

    public void stopRanging(Region region) throws RemoteException {
        for (int i = rangedRegions.size() - 1; i >= 0; i--) {
            if (Objects.equals(rangedRegions.get(i).identifier, region.identifier)) {
                rangedRegions.remove(i);
            }
        }
    }

    public void disconnect() {
        connected = false;
        rangedRegions.clear();
        handler.removeCallbacks(scan);
        scanning = false;
    }

    private static List<Beacon> heardBeacons() {
        List<Beacon> beacons = new ArrayList<Beacon>();
        String setting = System.getProperty("estimote.beacons", "").trim();
        if (setting.isEmpty()) {
            return beacons;
        }
        for (String entry : setting.split(",")) {
            String[] parts = entry.trim().split(":");
            double distance = Double.parseDouble(parts[3]);
            beacons.add(new Beacon(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), MEASURED_POWER,
                    MEASURED_POWER - 20 * Math.log10(distance)));
        }
        return beacons;
    }
}
