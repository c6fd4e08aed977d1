package com.estimote.sdk;

/**
 * Stand-in for the Estimote SDK's Beacon (its Bluetooth device can't run here): one beacon heard
 * while ranging, with its ids, its measured power (the signal at 1 m) and the signal heard (rssi,
 * in dBm).
 */
public class Beacon {

    final String proximityUUID;
    private final int major;
    private final int minor;
    final int measuredPower;
    final double rssi;

    public Beacon(String proximityUUID, int major, int minor, int measuredPower, double rssi) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
