/*
 * Tests what the app does when beacons are heard: the system property estimote.beacons, set before
 * launch, lists the beacons in range. startApp runs the launcher to MainActivity, checks that the
 * next started service is BeaconManagerAndService and runs it by hand. bluetoothOn waits for the
 * adapter the app enabled, then sends the state-change broadcast. The shared main controller lets
 * the tests move MainActivity between foreground and background, look up the dialog fragment by
 * tag and follow the stories its taps open.
 */
package dradevex.co.nz.beacons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.MainActivity;
import dradevex.co.nz.activities.NotificationCenterActivity;
import dradevex.co.nz.activities.NotificationFakeActivity;
import dradevex.co.nz.activities.SplashScreenActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.models.entity.Entity;
import nz.co.cera.R;

/**
 * Beacons heard (the Estimote stand-in's estimote.beacons) after the app has started the beacon
 * service, matched against the API's list: the dialog in front, a notification behind, and the
 * notification centre.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconsTest {

    /**
     * The UUID that every beacon in these tests is heard with.
     */
    private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    /**
     * The application from AppRun.device(), cast so the tests can read the notifications it
     * records.
     */
    private ApplicationManager app;
    /**
     * Set by startApp and null before it; all helpers act on this MainActivity.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        app = AppRun.device();
    }

    @After
    public void noBeacons() {
        // Cleared after each test so a later test does not hear beacons it did not ask for.
        System.clearProperty("estimote.beacons");
    }

    /** Runs the app's clock and Volley's answers until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        AppRun.idleUntil(() -> {
            // Each poll advances the main looper 100 ms; the wait gives up after 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        }, 15000);
    }

    /**
     * The app from its launcher to MainActivity, which starts the beacon service, with these
     * beacons in range.
     */
    private void startApp(String heard) throws Exception {
        // Set before the service is created, since the service is expected to read the beacons in
        // range from it.
        System.setProperty("estimote.beacons", heard);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Builds MainActivity from the intent the splash actually started, with whatever extras it
        // set.
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        Intent service = shadowOf(app).getNextStartedService();
        // The first service started after MainActivity must be the beacon service; the test starts
        // it itself.
        assertEquals(BeaconManagerAndService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(BeaconManagerAndService.class, service).create().startCommand(0, 1);
    }

    /** The system's answer once Bluetooth, which the app switched on, is on. */
    private void bluetoothOn() throws Exception {
        // The app is expected to switch Bluetooth on itself; the test only waits until the adapter
        // reports enabled.
        runUntil(() -> BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The test sends the state broadcast a device would send after the change.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
    }

    private DialogFragment dialog(Activity activity) {
        // Null while the dialog is not shown; the cast requires a MainActivity.
        return (DialogFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("BeaconNotificationDialogFragment");
    }

    /** The story that the activity opens next (its other starts, such as the map's, pass by). */
    private static String openedStory(Activity from) throws Exception {
        // A one-element array so the lambda can keep what it finds.
        Intent[] story = new Intent[1];
        runUntil(() -> {
            // Drains every started activity each poll and keeps the last StoryActivity, so other
            // starts do not block the wait.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (StoryActivity.class.getName().equals(next.getComponent().getClassName())) {
                    story[0] = next;
                }
            }
            return story[0] != null;
        });
        // The story travels as the parcelable "story" extra; its uid is what the tests compare.
        return ((Entity) story[0].getParcelableExtra("story")).getUid();
    }

    /** The dialog's single story, as shown, then tapped. */
    private String tapDialogStory() throws Exception {
        // The dialog's single-story view, used when one story is offered.
        View single = dialog(main.get()).getDialog().findViewById(R.id.beacon_notification_single_view);
        assertEquals("The Cathedral", ((TextView) single.findViewById(R.id.beacon_notification_story_name)).getText().toString());
        single.performClick();
        return openedStory(main.get());
    }

    @Test
    public void listedBeaconInFrontShowsTheDialogAndItsTapOpensTheStory() throws Exception {
        startApp(UUID + ":100:1:2");
        bluetoothOn();
        runUntil(() -> dialog(main.get()) != null);
        assertEquals("the-cathedral", tapDialogStory());
        // One heard beacon gives one recorded notification, and the flyout's notification
        // indicator shows.
        assertEquals(1, app.getNotificationCount());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.flyout_menu_main_notification_container).getVisibility());
    }

    @Test
    public void listedBeaconInTheBackgroundPostsANotificationWhoseTapOpensTheStory() throws Exception {
        startApp(UUID + ":100:1:2");
        // Moves MainActivity to the background before Bluetooth is on, so the beacon is matched
        // while no screen is in front.
        main.pause().stop();
        bluetoothOn();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 3000; the wait polls until it exists.
        runUntil(() -> shadowOf(nm).getNotification(3000) != null);
        Notification posted = shadowOf(nm).getNotification(3000);
        assertEquals("You are next to The Cathedral", shadowOf(posted).getContentTitle().toString());
        // Nothing is shown in front while the activity is stopped.
        assertNull(dialog(main.get()));

        // The tap brings the app back to the front, where the waiting beacon's story is offered.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationFakeActivity.class.getName(), tap.getComponent().getClassName());
        // The tap's activity only finishes at once, which is what brings the app back.
        assertTrue(Robolectric.buildActivity(NotificationFakeActivity.class, tap).create().get().isFinishing());
        // Bringing MainActivity back to the front is what shows the dialog for the beacon matched
        // in the background.
        main.restart().resume();
        assertNotNull(dialog(main.get()));
        assertEquals("the-cathedral", tapDialogStory());
    }

    @Test
    public void onlyListedBeaconsWithinTheirDistanceCount() throws Exception {
        // Not listed at 1 m; quake-stories listed within 10 m but heard at 30 m; the cathedral at 2 m.
        startApp(UUID + ":100:9:1," + UUID + ":100:2:30," + UUID + ":100:1:2");
        bluetoothOn();
        runUntil(() -> dialog(main.get()) != null);
        // Five more seconds give the unmatched and too-distant beacons time to produce anything
        // before counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, app.getNotificationCount());
        // The recorded notification's id is the story's uid.
        assertEquals("the-cathedral", app.getNotifications().get(0).getId());
    }

    @Test
    public void notificationCentreListsTheSeenStoryAndOpensIt() throws Exception {
        NotificationCenterActivity empty = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        ListView list = (ListView) empty.findViewById(R.id.notifcation_center_list_view);
        // Before any beacon the centre shows its empty view.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        startApp(UUID + ":100:1:2");
        bluetoothOn();
        runUntil(() -> dialog(main.get()) != null);
        // Closing the dialog still leaves the story in the notification centre.
        dialog(main.get()).getDialog().findViewById(R.id.beacon_notification_close).performClick();
        main.get().findViewById(R.id.flyout_menu_main_notification_container).performClick();
        Intent opened;
        // Skips other started activities until the notification centre's intent; none at all would
        // end in a NullPointerException.
        do {
            opened = shadowOf(main.get()).getNextStartedActivity();
        } while (!NotificationCenterActivity.class.getName().equals(opened.getComponent().getClassName()));
        main.pause();

        NotificationCenterActivity centre = Robolectric.buildActivity(NotificationCenterActivity.class, opened).setup().get();
        list = (ListView) centre.findViewById(R.id.notifcation_center_list_view);
        // A fresh row view from the adapter, used to read its text and its alpha.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The Cathedral", ((TextView) row.findViewById(R.id.notification_name)).getText().toString());
        // The first row lies below the overlaid action bar.
        int[] at = new int[2];
        // The laid-out child, not the adapter's fresh view, has a real position in the window.
        list.getChildAt(0).getLocationInWindow(at);
        assertTrue(at[1] >= centre.getSupportActionBar().getHeight());
        // An unopened story's row is drawn at full opacity.
        assertEquals(1f, row.findViewById(R.id.notification_container).getAlpha(), 0f);

        list.performItemClick(row, 0, 0);
        assertEquals("the-cathedral", openedStory(centre));
        // A new row view after the tap shows the opened story drawn at alpha 0.4.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(0.4f, row.findViewById(R.id.notification_container).getAlpha(), 0f);
    }
}
