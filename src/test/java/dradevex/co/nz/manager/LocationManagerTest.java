/*
 * Runs the app's LocationManager singleton with location permissions granted but both the GPS and
 * network providers off. resume() must then show a dialog whose positive button starts the
 * location settings screen from the registered activity, while no position is known yet. A fix
 * passed later to onLocationChanged makes location available and fills the geo position string.
 * Android's own location service is named in full to keep it apart from the app's class.
 */
package dradevex.co.nz.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void locationOffAsksForTheSettingsAndAFixFillsTheGeoPosition() {
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager service = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the device reports location as switched off.
        shadowOf(service).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(service).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        app.initialize(activity, true);
        app.registerActivity(activity);

        LocationManager.getInstance().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings intent is read from the same activity handed to initialize and
        // registerActivity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // UserLocationManager still reports -1 as latitude; delta 0 demands exactly that value.
        assertEquals(-1, UserLocationManager.getInstance().getLatitude(), 0);

        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(-43.53);
        fix.setLongitude(172.63);
        // Calls the listener method directly, as a provider would deliver a fix.
        LocationManager.getInstance().onLocationChanged(fix);
        assertTrue(LocationManager.getInstance().isLocationAvailable());
        // Latitude and longitude are joined by a semicolon, in that order.
        assertEquals("-43.53;172.63", LocationManager.getInstance().getGeoPosition());
    }
}
