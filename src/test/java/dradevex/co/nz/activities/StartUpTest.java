/*
 * Starts the app at SplashScreenActivity and follows it into MainActivity, checking the extras the
 * splash hands over. Those extras are entities, organization_types and logged_in. Other cases
 * cover a stored login, renewal of an expired token, a forced update, waiting for network and
 * location, drawer logout and the flyout menu. Logged-in cases first fetch a token by posting the
 * password grant through the app's own RequestManager. Time moves only through the main looper:
 * runUntil steps it 100 ms per poll, and frames steps and draws one second.
 */
package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.explore.ExploreMapFragment;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.params.FormParams;
import nz.co.cera.R;

/**
 * Start-up from the launcher: the splash's requests against the API stand-in, then MainActivity
 * with its drawer and flyout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Clears any token a previous test saved, so the splash starts from no stored login.
     */
    @Before
    public void setUp() {
        AppRun.device();
        SessionManager.getInstance().setLoggedIn(false);
        SessionManager.getInstance().clearSessionData();
    }

    /** Runs the app's clock and Volley's answers until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        AppRun.idleUntil(() -> {
            // The clock moves 100 ms before each check, so the splash's delayed steps run while
            // the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 10000);
    }

    private static MainActivity startUp() throws Exception {
        // Builds the splash and waits until it starts an activity. The splash must finish, and the
        // started activity must be MainActivity.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return (MainActivity) AppRun.follow(splash);
    }

    /** A stored login, as the login screen leaves it. */
    private static Authentication storeLogin() throws Exception {
        // Null until Volley answers; the error handler stores "" so a failed login also ends the
        // wait.
        final String[] answer = new String[1];
        FormParams params = new FormParams();
        params.addParam("grant_type", "dradevex");
        params.addParam("username", "bob@example.com");
        params.addParam("password", "builder123");
        // Posted to the oauth endpoint with the password grant fields. Network access here is the
        // app's own Volley queue, tagged "test".
        RequestManager.getInstance().addToRequestQueue(new PostFormRequest(AppConstants.API_URL + "oauth",
                error -> answer[0] = "", response -> answer[0] = response, params), "test", null);
        AppRun.idleUntil(() -> answer[0] != null, 10000);
        Authentication auth = new Gson().fromJson(answer[0], Authentication.class);
        // Saved the way the login screen saves it, so the splash finds a stored token.
        SessionManager.getInstance().saveAuthentication(auth);
        return auth;
    }

    /** A second of the screen's frames: the clock moves on and the window is drawn, as the display does. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size, so the whole window is drawn each frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms step the clock about 0.96 s, enough for drawer and flyout animations
        // to settle.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private static boolean drawerLoggedIn(Activity main) {
        // The logged-in drawer has the menu list and no facebook_connect view; the logged-out one
        // shows facebook_connect.
        return main.findViewById(R.id.drawer_menu_list) != null && main.findViewById(R.id.facebook_connect) == null;
    }

    @Test
    public void startUpReachesMainWithTheNearbyEntitiesLoggedOut() throws Exception {
        MainActivity main = startUp();
        Entities entities = main.getIntent().getParcelableExtra("entities");
        ArrayList<String> names = new ArrayList<>();
        for (Entity entity : entities.getEntitiesList()) {
            names.add(entity.getName());
        }
        // The names go into the failure message. Both nearby places must be among the entities the
        // splash loaded.
        assertTrue(names.toString(), names.contains("Square Gallery") && names.contains("Riverside Museum"));
        assertEquals(3, main.getIntent().getParcelableArrayListExtra("organization_types").size());
        // The default is true, so a missing extra fails the check as well.
        assertFalse(main.getIntent().getBooleanExtra("logged_in", true));
        assertNotNull(main.findViewById(R.id.facebook_connect));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExploreMapFragment);
    }

    @Test
    public void storedTokenStartsLoggedIn() throws Exception {
        storeLogin();
        MainActivity main = startUp();
        assertTrue(main.getIntent().getBooleanExtra("logged_in", false));
        assertTrue(drawerLoggedIn(main));
    }

    @Test
    public void expiredTokenIsRenewedAtStartUp() throws Exception {
        Authentication auth = storeLogin();
        // The API now rejects this token, so the splash has to renew it before it can report
        // logged in.
        AppRun.api().expireToken(auth.getAccessToken());
        MainActivity main = startUp();
        assertTrue(main.getIntent().getBooleanExtra("logged_in", false));
        // The session must hold a token different from the expired one.
        assertNotEquals(auth.getAccessToken(), SessionManager.getInstance().getAccessToken());
    }

    @Test
    public void forceUpdateShowsTheDialogAndStops() throws Exception {
        ApiStandIn api = AppRun.api();
        // A minimum version above the app's makes the splash demand an update. The finally block
        // resets it because the API object outlives this test.
        api.setMinimumVersion("9.0.0");
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.force_update_message),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Two seconds pass after the button, and the splash must have finished without
            // starting MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            api.setMinimumVersion("1.0.0");
        }
    }

    @Test
    public void withoutNetworkOrSavedContentStartUpWaitsForTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network and GPS fix are kept so both can be restored once the splash waits.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = location.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(location).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // With no network and no last fix, the splash shows its no-connection view and waits.
        runUntil(() -> splash.findViewById(R.id.splash_no_connection).isShown());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network comes back, the connectivity broadcast is sent and a location arrives. The
        // splash then hides the notice and goes on to MainActivity.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(location).simulateLocation(fix);
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertFalse(splash.findViewById(R.id.splash_no_connection).isShown());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerLogoutReturnsToTheLoggedOutDrawer() throws Exception {
        storeLogin();
        MainActivity main = startUp();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is opened directly and its animation is stepped through before the menu is
        // read.
        drawer.openDrawer(Gravity.LEFT);
        frames(main);
        ListView menu = (ListView) main.findViewById(R.id.drawer_menu_list);
        // The profile header is row 0: Map, My likes, Logout follow.
        menu.performItemClick(null, 3, 0);
        // After the Logout row, frames let the drawer rebuild. The session must be logged out and
        // the drawer back in its logged-out form.
        frames(main);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNotNull(main.findViewById(R.id.facebook_connect));
        assertFalse(drawerLoggedIn(main));
    }

    @Test
    public void flyoutOpensClosesOpensAgainAndScans() throws Exception {
        MainActivity main = startUp();
        View menuButton = main.findViewById(R.id.flyout_menu_button);
        menuButton.performClick();
        frames(main);
        // The open flyout labels its top dummy "Explore". That panel is shown above the bottom
        // dummy, since its translationY is smaller.
        assertTrue(main.isFlyOutOpen());
        assertEquals("Explore", ((TextView) main.findViewById(R.id.flyout_menu_top_dummy_text)).getText().toString());
        View explore = main.findViewById(R.id.flyout_menu_top_dummy_container);
        assertTrue(explore.isShown() && explore.getTranslationY() < main.findViewById(R.id.flyout_menu_bottom_dummy_container).getTranslationY());
        main.findViewById(R.id.flyout_menu_button_close).performClick();
        frames(main);
        assertFalse(main.isFlyOutOpen());
        // After the close animation none of the five panels or the dim background may still be
        // shown.
        for (int panel : new int[] {R.id.flyout_menu_top_container, R.id.flyout_menu_top_dummy_container,
                R.id.flyout_menu_bottom_container, R.id.flyout_menu_bottom_dummy_container, R.id.dimmed_background}) {
            assertFalse(main.findViewById(panel).isShown());
        }
        // Reopening must work after a close; the bottom dummy shows again, and a tap on it starts
        // ScannerActivity.
        menuButton.performClick();
        frames(main);
        assertTrue(main.isFlyOutOpen());
        assertTrue(main.findViewById(R.id.flyout_menu_bottom_dummy_container).isShown());

        main.findViewById(R.id.flyout_menu_bottom_dummy_container).performClick();
        frames(main);
        assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
