package dradevex.co.nz.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import nz.co.cera.R;

/**
 * The device's location and compass heading while an activity of the app is in front. When every
 * location provider is off it asks once, in a dialog, to turn location on.
 */
public class LocationManager implements LocationListener {

    private static final String[] PROVIDERS = {android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.NETWORK_PROVIDER};
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static LocationManager instance;

    private final ApplicationManager application;
    private final android.location.LocationManager locationService;
    private final SensorManager sensorManager;
    private final CompassSensorListener compassListener = new CompassSensorListener(this);
    private Location location;
    private boolean permissionAsked;

    /**
     * State shared with the dialog's listeners and CompassSensorListener.
     */
    Dialog dialog;
    Activity activity;
    boolean accuracyReliable;
    float[] rotationMatrix = new float[9];
    float[] remappedMatrix = new float[9];
    float[] orientationAngles = new float[3];
    float pitch, heading;

    private LocationManager(ApplicationManager application) {
        this.application = application;
        locationService = (android.location.LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Called by ApplicationManager.initialize before any request is built: the headers read it.
     */
    static void init(ApplicationManager application) {
        instance = new LocationManager(application);
    }

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * Starts location updates and the compass for the activity in front; the location permission
     * is asked for once when the app does not hold it.
     */
    public void resume() {
        activity = application.getCurrentActivity();
        if (ContextCompat.checkSelfPermission(application, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            if (activity != null && !permissionAsked) ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
            permissionAsked = true;
            return;
        }
        boolean enabled = false;
        for (String provider : PROVIDERS) {
            if (locationService.isProviderEnabled(provider)) {
                enabled = true;
                locationService.requestLocationUpdates(provider, 10000, 10, this);
                Location last = locationService.getLastKnownLocation(provider);
                if (location == null && last != null) location = last;
            }
        }
        sensorManager.registerListener(compassListener, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(compassListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        if (!enabled && dialog == null && activity != null) {
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.location_off_title)
                    .setMessage(R.string.location_off_message)
                    .setPositiveButton(R.string.location_off_settings, new LocationSettingsClickListener(this, activity))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener(this, null))
                    .setOnKeyListener(new BackKeyListener(this))
                    .show();
        }
    }

    public void pause() {
        locationService.removeUpdates(this);
        sensorManager.unregisterListener(compassListener);
    }

    /**
     * The app is closing: updates stop and the dialog, if any, goes away with its activity.
     */
    public void stop() {
        pause();
        if (dialog != null) dialog.dismiss();
        dialog = null;
        activity = null;
    }

    public boolean isLocationAvailable() {
        return location != null;
    }

    /**
     * -1 until there is a fix.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : -1;
    }

    /**
     * -1 until there is a fix.
     */
    public double getLongitude() {
        return location != null ? location.getLongitude() : -1;
    }

    /**
     * "latitude;longitude" for the Geo-Position header, empty until there is a fix.
     */
    public String getGeoPosition() {
        return location != null ? location.getLatitude() + ";" + location.getLongitude() : "";
    }

    public boolean getGpsStatus() {
        return locationService.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * Turns a magnetic azimuth into a true-north one where the position is known.
     */
    static float normalizeHeading(LocationManager manager, float azimuth) {
        Location l = manager.location;
        if (l == null) return azimuth;
        return azimuth + new GeomagneticField((float) l.getLatitude(), (float) l.getLongitude(),
                (float) l.getAltitude(), l.getTime()).getDeclination();
    }

    /**
     * Nothing in the app shows the compass yet.
     */
    void notifyAccuracyChanged() {
    }

    void notifyHeadingChanged() {
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
