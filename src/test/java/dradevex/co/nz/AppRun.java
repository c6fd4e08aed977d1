package dradevex.co.nz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ProgressBar;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apistandin.ApiStandIn;
import com.android.vending.billing.InAppBillingServiceStandIn;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.modules.offlineContent.OfflineContentDownloader;

/**
 * Runs the app under Robolectric as a device would: the API stand-in on this machine with
 * {@code api.url} pointing at it, location permission granted and a GPS fix in the seed's city.
 */
public final class AppRun {
    public static final double LATITUDE = -43.5321, LONGITUDE = 172.6362;
    private static ApiStandIn api;

    private AppRun() {
    }

    /** Starts the stand-in once per JVM and points the app at it. */
    public static synchronized ApiStandIn api() {
        if (api == null) {
            api = ApiStandIn.start(0);
            System.setProperty("api.url", api.baseUrl());
        }
        return api;
    }

    /** The device: the API, location on with a fix, Play billing (its stand-in, unpaid), and the app set up as its first screen would. */
    public static ApplicationManager device() {
        api();
        // The last test's queue would still hand its late answers to this test's main looper, into
        // pages of an app that is gone.
        if (RequestManager.getInstance() != null) {
            RequestManager.getInstance().getRequestQueue().cancelAll(request -> true);
            RequestManager.getInstance().getRequestQueue().stop();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // AppCompat 23's TintResources load framework drawables through the JVM's class loader under
        // Robolectric; a ProgressBar made once from the application context caches its drawable.
        new ProgressBar(app);
        // Robolectric answers bindService with a null binder unless told; a device hands over the
        // service's own (OrganizationActivity binds the offline download service when it starts).
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OfflineContentDownloader.class),
                new ComponentName(app, OfflineContentDownloader.class), Robolectric.buildService(OfflineContentDownloader.class).get().onBind(null));
        billing(Robolectric.buildService(InAppBillingServiceStandIn.class).create().get().onBind(null));
        ApplicationManager manager = (ApplicationManager) app;
        if (!manager.isInitialized()) {
            manager.initialize(null, true);
        }
        return manager;
    }

    /** Answers the app's bind of Play's billing service with this binder (as Play would: the stand-in's). */
    public static void billing(IBinder service) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
    }

    /** Idles the main looper until the condition holds (Volley answers on other threads), or fails. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that {@code from} started last, created and resumed, or null when it started none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a view shows, lists and grids drawn through their adapters, in order. */
    public static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof AdapterView) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                texts(grid.getAdapter().getView(i, null, grid), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
