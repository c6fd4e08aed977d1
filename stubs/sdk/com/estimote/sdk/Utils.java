package com.estimote.sdk;

/**
 * Stand-in for the Estimote SDK's Utils (its Bluetooth device can't run here): the distance to a
 * beacon in metres from its signal, by the free-space path loss (the signal falls 20 dB for each
 * tenfold distance from its measured power at 1 m).
 */
public final class Utils {

    private Utils() {
    }

    public static double computeAccuracy(Beacon beacon) {
        return Math.pow(10, (beacon.measuredPower - beacon.rssi) / 20);
    }
}
