package com.estimote.sdk;

/**
 * Stand-in for the Estimote SDK's Region (its Bluetooth device can't run here): the beacons a
 * ranging covers, by proximity UUID, major and minor; a null part matches any value.
 */
public class Region {

    final String identifier;
    final String proximityUUID;
    final Integer major;
    final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    boolean matches(Beacon beacon) {
        return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.proximityUUID))
                && (major == null || major == beacon.getMajor())
                && (minor == null || minor == beacon.getMinor());
    }
}
