/*
 * Tests offline content end to end under Robolectric, reading entity JSON from the API at
 * AppRun.api().baseUrl(). openOrganization builds an OrganizationActivity from that JSON and
 * offlineItem idles the main looper until its menu exists. download taps the item, takes the
 * started service intent that carries the offline bundle and runs OfflineContentDownloader until
 * it stops itself. A test then sets the shadow ConnectivityManager's active network to null, runs
 * the launcher with launch and opens a saved place through tapEntry. The fields set in start are
 * shared by every helper, and online keeps the setup's network so it can be restored later.
 */
package dradevex.co.nz.activities.entityActivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nz.co.cera.R;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.MainActivity;
import dradevex.co.nz.activities.SplashScreenActivity;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.modules.offlineContent.OfflineContentDownloader;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;

/**
 * Offline content as the app runs it: the organization page's offline item downloads the place
 * through the service it starts, the launcher with no network opens on what was downloaded, the
 * item deletes it again, and a page view made offline is sent when the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest {
    /**
     * The application AppRun.device() returns for this test, used to read its files directory and
     * the services it started.
     */
    private Application app;
    private ConnectivityManager network;
    /**
     * The active network captured at setup, before any test sets it to null, so a test can later
     * put the device back online.
     */
    private NetworkInfo online;

    @Before
    public void start() {
        // Robolectric keeps the loader's singleton from test to test; each test's app has its own files.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // Built anew for each test, after the image loader is reset, so the loader is initialised
        // against this application's files.
        app = AppRun.device();
        // SessionManager is a singleton, so each test starts logged out whatever an earlier test
        // left set.
        SessionManager.getInstance().setLoggedIn(false);
        network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        online = network.getActiveNetworkInfo();
    }

    private static File saved(String path, String url) {
        // The tests expect each downloaded URL to be saved under path in the files directory, in a
        // file named by AppUtils.hashString of the exact URL.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path + File.separator + AppUtils.hashString(url));
    }

    /** The files under offline_content, folders left out. */
    private static List<String> files(File dir, List<String> out) {
        // listFiles gives null for a missing folder, so a missing root yields an empty list rather
        // than an exception.
        File[] children = dir.listFiles();
        for (File f : children == null ? new File[0] : children) {
            if (f.isDirectory()) {
                // Recurses into subfolders and keeps adding to the same list, so the result holds
                // every file at any depth.
                files(f, out);
            } else {
                out.add(f.getPath());
            }
        }
        return out;
    }

    /** The organization page as an explore row opens it. */
    private static OrganizationActivity openOrganization(String uid) throws Exception {
        // The try block closes the stream even when parsing fails.
        try (InputStream in = new URL(AppRun.api().baseUrl() + "entity/organization/" + uid).openStream()) {
            // The "\A" delimiter makes Scanner return the whole stream as one token; an empty
            // response makes next() throw.
            Entity e = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Entity.class);
            e.setReportingInfo(AppUtils.buildReportingInfo("search", e.getSelf(), "keyword", uid, "", "0"));
            Intent intent = AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), e);
            // setup() runs create, start, post-create and resume, so the returned page is in the
            // foreground.
            return (OrganizationActivity) Robolectric.buildActivity(OrganizationActivity.class, intent).setup().get();
        }
    }

    /** The page's offline item, once the action bar's menu is drawn. */
    private static MenuItem offlineItem(OrganizationActivity page) throws Exception {
        // Each poll advances the main looper 50 ms and succeeds once page.menu is non-null; it
        // waits at most 5000 ms.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return page.menu != null;
        }, 5000);
        return page.menu.findItem(R.id.action_offline_content);
    }

    /** A tap on the offline item; the service it starts runs the download until it stops itself. */
    private OfflineContentDownloader download(OrganizationActivity page) throws Exception {
        // Fires the item's action as a tap would, which asks the page to start the download
        // service.
        page.menu.performIdentifierAction(R.id.action_offline_content, 0);
        Intent start;
        // Skips any other service the page started until it finds one carrying the
        // offline_content_bundle extra; running out of intents leaves start null, which the
        // assertion below reports.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start != null && start.getBundleExtra("offline_content_bundle") == null);
        assertNotNull(start);
        // Robolectric does not run a started service by itself, so the test builds it from the
        // captured intent and delivers one start command with flags 0 and startId 1.
        OfflineContentDownloader service = Robolectric.buildService(OfflineContentDownloader.class, start).create().startCommand(0, 1).get();
        // Waits up to 60 s for the service to call stopSelf, which ends the download.
        AppRun.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 60000);
        return service;
    }

    /** The texts of the rows below a list's header, as its adapter draws them. */
    private static List<String> rows(ListView list) {
        // The cast needs the list to have a header; unwrapping leaves the header out of the rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row, whose texts
            // AppRun.texts adds to out in order.
            AppRun.texts(adapter.getView(i, null, list), out);
        }
        return out;
    }

    /** The launcher run until it starts the next screen, which is returned built. */
    private static Activity launch() throws Exception {
        // Each poll advances the main looper 100 ms until the splash has started an activity, for
        // up to 15 s.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peek leaves the intent queued so AppRun.follow can still take it.
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 15000);
        return AppRun.follow(splash);
    }

    private static ListView offlineList(Activity main) {
        // The list of saved places on the screen the offline launch opens.
        return (ListView) main.findViewById(R.id.fragment_offline_explore_map_entities_list_view);
    }

    /** A tap on the offline list's entry with that name (on its half of a two-entry row). */
    private static Intent tapEntry(Activity main, String name) {
        ListView list = offlineList(main);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> texts = AppRun.texts(row, new ArrayList<String>());
            if (texts.contains(name)) {
                // Gives the row a 1000 px width so the touch below lands in one half of it.
                row.layout(0, 0, 1000, 100);
                // The left entry's texts come first in a row, so a name in the second half of the
                // texts is the right entry; with four texts and the name at index 2, 2 >= 4 / 2
                // picks the right, x = 900.
                boolean right = texts.indexOf(name) >= texts.size() / 2;
                // The touch down comes before the click so the row can tell which half was
                // pressed.
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right ? 900 : 100, 50, 0));
                // Position i + 1 skips one header view at list position 0.
                list.performItemClick(row, i + 1, adapter.getItemId(i));
                // Returns the intent the tap started, or null if it started nothing.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // The failure message lists every row's texts, to show what the list held instead.
        throw new AssertionError("no entry " + name + " in " + rows(list));
    }

    @Test
    public void aDownloadedPlaceIsBrowsedOfflineFromTheStart() throws Exception {
        OrganizationActivity page = openOrganization("riverside-museum");
        // Before any download the item offers the download action.
        assertEquals("offline download", offlineItem(page).getTitle().toString());
        download(page);
        // Saved files are keyed by the entity's own URL under AppConstants.API_URL, not by the
        // base URL the test fetched from.
        String self = AppConstants.API_URL + "entity/organization/riverside-museum";
        assertTrue(saved(AppConstants.URLS_PATH, self).exists());
        assertTrue(saved(AppConstants.URLS_PATH, self + "/module").exists());
        assertTrue(saved(AppConstants.URLS_PATH, AppConstants.API_URL + "entity/story/the-cathedral/module").exists());
        assertTrue(saved(AppConstants.IMAGES_PATH, AppConstants.API_URL + "media/image/riverside-museum/cover.png").exists());
        // The image viewer's offline branch finds a module's image in the loader's disk cache.
        String image = AppConstants.API_URL + "media/image/b-cathedral-img-2/image.png";
        assertTrue(saved(AppConstants.IMAGES_PATH, image).exists());
        assertEquals(saved(AppConstants.IMAGES_PATH, image), ImageLoader.getInstance().getDiskCache().get(image));
        // dirSize counts files at any depth, so this expects exactly two saved audio files and one
        // video file.
        assertEquals(2, dirSize(AppConstants.AUDIO_PATH));
        assertEquals(1, dirSize(AppConstants.VIDEO_PATH));
        // The service's messenger turns the item into the delete action.
        assertEquals("Remove offline download", offlineItem(page).getTitle().toString());

        // A null active network makes the app see no connection, so the launch below goes to the
        // offline path.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        // Rows are read from the adapter, so they are checked without laying the list out.
        List<String> listed = rows(offlineList(main));
        assertTrue(listed.toString(), listed.contains("Riverside Museum"));
        assertTrue(listed.contains("Quake Stories"));
        // Square Gallery was never downloaded in this test, so it must not be listed.
        assertFalse(listed.contains("Square Gallery"));

        Intent open = tapEntry(main, "Riverside Museum");
        // Builds the page from the intent the tap started, the way the system would open it.
        OrganizationActivity offline = (OrganizationActivity) Robolectric.buildActivity(OrganizationActivity.class, open).setup().get();
        ListView modules = (ListView) offline.findViewById(R.id.dradevex_list_view);
        // The modules load from saved files asynchronously; "History" appearing means the list has
        // filled.
        AppRun.idleUntil(() -> rows(modules).contains("History"), 10000);
        // Offline only text, price, link, image, audio and video modules are shown.
        assertTrue(rows(modules).contains("Admission"));
        assertFalse(rows(modules).contains("Opening hours"));
    }

    private static int dirSize(String path) {
        // Counts the files at any depth under path in the files directory; a missing folder counts
        // 0.
        return files(new File(RuntimeEnvironment.getApplication().getFilesDir(), path), new ArrayList<String>()).size();
    }

    @Test
    public void theOfflineItemDeletesADownloadedPlace() throws Exception {
        OrganizationActivity page = openOrganization("square-gallery");
        offlineItem(page);
        download(page);
        // The root of all saved offline content, checked as a whole rather than per kind of file.
        File root = new File(app.getFilesDir(), "offline_content");
        assertFalse(files(root, new ArrayList<String>()).isEmpty());
        // A second tap, now on the remove action the finished download put in its place.
        page.menu.performIdentifierAction(R.id.action_offline_content, 0);
        // Waits up to 20 s for the item to offer the download again; each poll also idles the
        // looper through offlineItem.
        AppRun.idleUntil(() -> offlineItem(page).getTitle().toString().equals("offline download"), 20000);
        // Comparing with an empty list rather than checking isEmpty shows any files left behind in
        // the failure message.
        assertEquals(new ArrayList<String>(), files(root, new ArrayList<String>()));
    }

    private static int bulkViews(String target) {
        int n = 0;
        // Counts page views the API recorded as bulk uploads made in offline mode for this target.
        for (Map<String, String> view : AppRun.api().pageViews()) {
            // Constants are on the left of equals, so a view without one of these keys is just not
            // counted.
            if ("true".equals(view.get("bulk")) && target.equals(view.get("target")) && "1".equals(view.get("offline_mode"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aPageViewMadeOfflineReachesTheApiOnceTheNetworkIsBack() throws Exception {
        download(openOrganizationWithMenu("harbour-museum"));
        // The count before the offline visit; the later checks look only at the change.
        int before = bulkViews("entity/organization/harbour-museum");
        shadowOf(network).setActiveNetworkInfo(null);
        Activity main = launch();
        ActivityController<OrganizationActivity> page = Robolectric.buildActivity(OrganizationActivity.class, tapEntry(main, "Harbour Museum")).setup();
        ListView modules = (ListView) page.get().findViewById(R.id.dradevex_list_view);
        AppRun.idleUntil(() -> rows(modules).size() > 0, 10000);
        // Leaving the page is expected to store the offline page view, which the check below looks
        // for as a file under FAILED_REQUESTS_PATH.
        page.pause().stop();
        File reports = new File(app.getFilesDir(), AppConstants.FAILED_REQUESTS_PATH);
        assertTrue(reports.exists());

        // Restores the network info captured at setup so the app sees the connection again.
        shadowOf(network).setActiveNetworkInfo(online);
        // The refresh on the no-connection screen, which the test follows to the next screen.
        main.findViewById(R.id.fragment_offline_explore_map_no_connection_refresh_container).performClick();
        AppRun.follow(main);
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Done once the API has the new view and the stored file is gone, so the send has
            // finished.
            return bulkViews("entity/organization/harbour-museum") > before && !reports.exists();
        }, 15000);
        // Exactly one more: the view was sent once, not repeated.
        assertEquals(before + 1, bulkViews("entity/organization/harbour-museum"));
        // A fresh launch with the stored file already gone must not send the view again.
        launch();
        assertEquals(before + 1, bulkViews("entity/organization/harbour-museum"));
    }

    /** Offline only uploaded videos play: a pull that reloads the page keeps the web film out of its reused row. */
    @Test
    public void offlineAPullKeepsOnlyTheUploadedFilms() throws Exception {
        download(openOrganizationWithMenu("harbour-museum"));
        shadowOf(network).setActiveNetworkInfo(null);
        Activity main = launch();
        OrganizationActivity page = Robolectric.buildActivity(OrganizationActivity.class, tapEntry(main, "Harbour Museum")).setup().get();
        ListView modules = (ListView) page.findViewById(R.id.dradevex_list_view);
        // Waits for the "Films" module row, that is, the video module, to be listed.
        AppRun.idleUntil(() -> rows(modules).contains("Films"), 10000);
        assertEquals("Loading the ships", shownFilm(modules));

        // a pull as the layout reports it
        MultiSwipeRefreshLayout pull = (MultiSwipeRefreshLayout) page.findViewById(R.id.swipe_refresh_layout);
        // Sets the spinner on as the layout would before calling back, so the wait below sees it
        // go off when the reload ends.
        pull.setRefreshing(true);
        page.onRefreshStart();
        // Waits up to 10 s for the page to finish the reload and clear the spinner.
        AppRun.idleUntil(() -> !pull.isRefreshing(), 10000);
        assertEquals("Loading the ships", shownFilm(modules));
    }

    /** The first film's title in the video module's row on screen. */
    private static String shownFilm(ListView list) {
        // Measuring and laying out the list makes it create its on-screen children; only rows that
        // fit in 4000 px are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int c = 0; c < list.getChildCount(); c++) {
            // Returns the first child row that has a video title view; null if no video row is on
            // screen.
            TextView title = (TextView) list.getChildAt(c).findViewById(R.id.video_title);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    private static OrganizationActivity openOrganizationWithMenu(String uid) throws Exception {
        // Waits for the menu so a later download can find the offline item on page.menu.
        OrganizationActivity page = openOrganization(uid);
        offlineItem(page);
        return page;
    }
}
