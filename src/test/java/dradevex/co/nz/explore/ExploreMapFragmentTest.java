/*
 * Drives the explore screen end to end under Robolectric against the API that AppRun.api() serves.
 * Each test brings MainActivity up, either from a prebuilt start-up intent or by running the
 * splash, and then works the map, the list or the offline layout as a user would.
 * start(MainActivity) fills the shared fields main, explore, map and mapView, so the tests read
 * them only after one of the start paths has run. Network answers and image loads arrive
 * asynchronously, so waiting means advancing the paused main looper inside AppRun.idleUntil until
 * a condition holds. Small helpers collect row texts, count entities by type, move the camera and
 * dispatch taps through the window.
 */
package dradevex.co.nz.explore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.MainActivity;
import dradevex.co.nz.activities.SplashScreenActivity;
import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.adapters.rows.PositionedEntities;
import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.models.entity.Entity;
import nz.co.cera.R;

@RunWith(RobolectricTestRunner.class)
public class ExploreMapFragmentTest {

    /**
     * Reads the whole response body of a GET as one UTF-8 string: the \A delimiter matches only at
     * the start of the input, so next() returns everything, and an empty body would make next()
     * throw NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * MainActivity's intent as the splash sends it: the start-up lists around the fix, merged as it
     * merges them, here in pages of 10 so that the list and the map have a next page.
     */
    public static Intent mainIntent() throws Exception {
        String base = AppRun.api().baseUrl();
        // Both start-up queries share one geobounds box and sort by distance from AppRun's fix;
        // they differ only in limit and context, so the nearby list and the map layer are fetched
        // separately.
        String box = base + "search/entity?type=geobounds&entity_type=organization,exhibit,story&sort=distance&near_latitude="
                + AppRun.LATITUDE + "&near_longitude=" + AppRun.LONGITUDE
                + "&nw_latitude=-43.5&nw_longitude=172.6&se_latitude=-43.62&se_longitude=172.73&offset=0";
        Gson gson = new Gson();
        Entities entities = gson.fromJson(get(box + "&limit=10&context=nearby"), Entities.class);
        Entities map = gson.fromJson(get(box + "&limit=10&context=map"), Entities.class);
        // The nearby answer is the base: the map answer's entities, links and stories locale are
        // copied onto it, so a single Entities object carries both lists as one extra.
        entities.addEntitiesToMap(map.getEntitiesList());
        entities.setMapLinks(map.getLinks());
        entities.setStoriesLocale(map.getStoriesLocale());
        // Featured organizations and organization types come wrapped in a JSON object; only its
        // data array is serialized back to text and handed to Gson with the model's array type.
        entities.addFeatured(gson.<ArrayList<Entity>>fromJson(new JSONObject(get(base + "featured_organization?latitude="
                + AppRun.LATITUDE + "&longitude=" + AppRun.LONGITUDE)).getJSONArray("data").toString(), Entity.getArrayType()));
        ArrayList<OrganizationType> types = gson.fromJson(new JSONObject(get(base + "organization_type"))
                .getJSONArray("data").toString(), OrganizationType.getArrayType());
        // setAction replaces the ACTION_MAIN given to the constructor, so the intent's action is
        // notification_action_default.
        return new Intent(Intent.ACTION_MAIN).setAction("notification_action_default").putExtra("entities", entities)
                .putExtra("logged_in", false).putParcelableArrayListExtra("organization_types", types);
    }

    /**
     * Each test method runs on a fresh instance under JUnit, so these fields never carry over from
     * one test to the next.
     */
    private MainActivity main;
    private ExploreMapFragment explore;
    private GoogleMap map;
    private View mapView;

    /** Starts MainActivity with mainIntent(). */
    private void start() throws Exception {
        AppRun.device();
        // The splash waited for a fix, so the app knows where it is when MainActivity starts.
        LocationManager.getInstance().resume();
        // setup() takes the activity through create, start, resume and its first layout before
        // start(MainActivity) waits on its loads.
        start(Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get());
    }

    /** Runs the app from its launcher until the splash hands over to MainActivity. */
    private void launch() throws Exception {
        AppRun.device();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash is polled in 100 ms steps of the looper clock until it has started its next
        // activity, with 10000 as the wait's limit.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        // AppRun.follow yields the activity the splash started; the cast holds only if that
        // activity is MainActivity.
        start((MainActivity) AppRun.follow(splash));
    }

    /** Waits until the started MainActivity's map pages and every organization's marker image have come in. */
    private void start(MainActivity started) throws Exception {
        main = started;
        // Draining the looper first lets pending fragment transactions commit, so the explore
        // fragment and its map child can be found by id and tag.
        shadowOf(Looper.getMainLooper()).idle();
        explore = (ExploreMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        SupportMapFragment mapFragment = (SupportMapFragment) explore.getChildFragmentManager().findFragmentByTag("map");
        map = mapFragment.getMap();
        mapView = mapFragment.getView();
        // Volley's image loader hands its answers on 100 ms later, by the main looper's clock.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Done when the progress view is GONE and the cluster manager holds exactly one marker
            // per organization among the map entities; exhibits and stories are left out of the
            // count.
            return explore.loadingProgress.getVisibility() == View.GONE && explore.organizationClusterManager
                    .getMarkerCollection().getMarkers().size() == count(explore.entities.getMapEntities(), "organization");
        }, 10000);
    }

    /**
     * Counts entities whose type equals the given string exactly; e.g. organization, story,
     * organization gives 2 for "organization".
     */
    private static int count(List<Entity> entities, String type) {
        int n = 0;
        for (Entity e : entities) {
            n += e.getType().equals(type) ? 1 : 0;
        }
        return n;
    }

    /** Moves the camera as a user would, to street level over the point, and lets the map settle. */
    private void zoomTo(LatLng point) {
        // Zoom 19 is the street level at which the first test expects no clustering; idle() lets
        // the camera-change listeners run before the caller reads the map.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(point, 19)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every TextView under v, depth first, into the set, so duplicate texts
     * collapse; any view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static void texts(View v, Set<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void exploreShowsOneMarkerPerEntityAndItsListRows() throws Exception {
        start();
        // At street level no two entities share a cluster: every marker the map draws is one entity's.
        zoomTo(new LatLng(AppRun.LATITUDE, AppRun.LONGITUDE));
        // A one-element array lets the anonymous Canvas below increment a count held by the
        // enclosing method.
        final int[] drawn = new int[1];
        // The 10×10 bitmap is only a drawing target: the overridden drawBitmap counts each call
        // instead of painting, so drawn[0] counts calls of this one overload only.
        mapView.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn[0]++;
            }
        });
        assertEquals(16, explore.entities.getMapEntities().size());
        // With no two entities sharing a cluster, each of the 16 map entities yields exactly one
        // bitmap draw.
        assertEquals(16, drawn[0]);

        // Scrolling the list to its end brings in its next page.
        final ListView list = explore.entitiesListView;
        final int firstPage = explore.entities.getEntitiesList().size();
        // Selecting the last row and then forcing an exact 480×800 measure and layout makes the
        // list bind its end rows, which is what should bring in the next page.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        AppRun.idleUntil(() -> explore.entities.getEntitiesList().size() > firstPage, 10000);
        ListAdapter rows = list.getAdapter();
        Set<String> shown = new HashSet<>();
        List<PositionedEntities> items = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only PositionedEntities rows are taken; other adapter items, such as the header at
            // position 0 that the other tests click, are skipped.
            if (rows.getItem(i) instanceof PositionedEntities) {
                items.add((PositionedEntities) rows.getItem(i));
                texts(rows.getView(i, null, list), shown);
            }
        }
        for (Entity e : explore.entities.getMapEntities()) {
            assertTrue(e.getName(), shown.contains(e.getName()));
        }
        // The two featured organizations come first, one a row; the others pair up.
        assertEquals(2 + (explore.entities.getEntitiesList().size() - 2 + 1) / 2, items.size());
        assertTrue(items.get(0).getEntities()[0].isFeatured() && items.get(1).getEntities()[0].isFeatured());
        assertNotEquals(items.get(0).getEntities()[0].getName(), items.get(1).getEntities()[0].getName());
        // The first paired row reports position 2, right after the two featured rows.
        assertEquals(2, items.get(2).getPosition());
    }

    @Test
    public void searchThisAreaListsWhatLiesInTheMovedMap() throws Exception {
        launch();
        // A tap on the list's header slides the list down; then the first camera change only arms the
        // button, and moving the map shows it.
        explore.entitiesListView.getAdapter().getView(0, null, explore.entitiesListView).performClick();
        // Two seconds of looper time let the drawer finish sliding before its expanded state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(explore.slidingDrawer.isPanelExpanded());
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(new LatLng(-43.604, 172.718), 14)));
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = main.findViewById(R.id.explore_map_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        final View loading = main.findViewById(R.id.refresh_loading);
        // The refresh loading view going GONE marks the area search's answer as handled.
        AppRun.idleUntil(() -> loading.getVisibility() == View.GONE, 10000);
        Set<String> listed = new HashSet<>();
        // Featured entities are left out, so only the area search's own results are compared; a
        // row's entity array may hold a null slot, which is skipped.
        for (PositionedEntities row : explore.entityRows) {
            for (Entity e : row.getEntities()) {
                if (e != null && !e.isFeatured()) {
                    listed.add(e.getName());
                }
            }
        }
        // Exactly these three names must come back for the camera's bounds at zoom 14, with
        // nothing missing and nothing extra.
        assertEquals(new HashSet<>(Arrays.asList("Harbour Museum", "Port History", "The Time Ball")), listed);

        // Out at sea there is nothing: a pan there brings the button back, and the folded-down list says so on screen.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-43.55, 172.85)));
        shadowOf(Looper.getMainLooper()).idle();
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(-43.55, 172.9)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        AppRun.idleUntil(() -> loading.getVisibility() == View.GONE, 10000);
        // The extra two seconds let the list finish folding down before the empty text's bounds on
        // screen are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(explore.entityRows.isEmpty());
        TextView none = (TextView) main.findViewById(R.id.no_results_text);
        Rect onScreen = new Rect();
        assertEquals("No results", none.getText().toString());
        // A visible rect alone would also pass for a text that is only partly clipped; comparing
        // its height to the view's full height requires the whole text to lie on screen.
        assertTrue(none.isShown() && none.getGlobalVisibleRect(onScreen) && onScreen.height() == none.getHeight());
    }

    @Test
    public void offlineListsTheStartUpEntitiesAndRetriesThroughTheSplash() throws Exception {
        AppRun.device();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the device offline, so the MainActivity built next takes
        // its offline layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        ListView list = (ListView) main.findViewById(R.id.fragment_offline_explore_map_entities_list_view);
        Set<String> shown = new HashSet<>();
        // Starting at 1 skips the list's first item, so only the entity rows' texts are collected.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // Item 1 is the first entity row, and its first entity is the one that tapping that row
        // should open.
        Entity first = ((PositionedEntities) list.getItemAtPosition(1)).getEntities()[0];
        assertTrue(shown.contains(first.getName()) && shown.contains("The Cathedral"));

        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The opened intent stores the entity under its own type string as the key, e.g.
        // "organization".
        assertEquals(first.getName(), ((Entity) opened.getParcelableExtra(first.getType())).getName());
        assertTrue(opened.hasExtra("logged_in"));

        // The no-connection retry must start the splash again and finish MainActivity.
        main.findViewById(R.id.fragment_offline_explore_map_no_connection_refresh_container).performClick();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A tap as a user makes it: down and up at a point of the screen, through the activity's window. */
    private void tap(int x, int y) {
        View decor = main.getWindow().getDecorView();
        int[] at = new int[2];
        decor.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Screen coordinates become the decor view's own by subtracting its screen offset; the up
        // event comes 50 ms after the down, well short of a long press, so the gesture reads as a
        // click.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a common phone's screen, the map that the folded-down list leaves holds the info window clear of the map's buttons. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void markerTapShowsItsPopupAndOpeningItStartsItsScreen() throws Exception {
        start();
        // With the list folded down, the marker and its info window lie on the uncovered map.
        explore.entitiesListView.getAdapter().getView(0, null, explore.entitiesListView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(explore.slidingDrawer.isPanelExpanded());
        // The loop keeps the last entity named Square Gallery; if none is served, gallery stays
        // null and the test fails with a NullPointerException on the next use.
        Entity gallery = null;
        for (Entity e : explore.entities.getMapEntities()) {
            if (e.getName().equals("Square Gallery")) {
                gallery = e;
            }
        }
        LatLng at = new LatLng(gallery.getLatitude(), gallery.getLongitude());
        zoomTo(at);
        // The camera moves so that the marker stands in the middle of the map left uncovered.
        int uncovered = mapView.getHeight() - main.getResources().getDimensionPixelSize(R.dimen.map_height);
        map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(
                new Point(mapView.getWidth() / 2, mapView.getHeight() - uncovered / 2))));
        shadowOf(Looper.getMainLooper()).idle();
        Point p = map.getProjection().toScreenLocation(at);
        int[] mapOnScreen = new int[2];
        mapView.getLocationOnScreen(mapOnScreen);
        // Adding the map view's screen offset turns the projection's map-local point into the
        // screen coordinates that tap() expects.
        tap(mapOnScreen[0] + p.x, mapOnScreen[1] + p.y);

        TextView name = (TextView) mapView.findViewById(R.id.nameText);
        assertEquals("Square Gallery", name.getText().toString());
        // The info window is expected as the map view's first child; a tap at its centre is the
        // click that should open the entity's screen.
        View window = ((ViewGroup) mapView).getChildAt(0);
        int[] windowOnScreen = new int[2];
        window.getLocationOnScreen(windowOnScreen);
        tap(windowOnScreen[0] + window.getWidth() / 2, windowOnScreen[1] + window.getHeight() / 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Square Gallery", ((Entity) opened.getParcelableExtra("organization")).getName());
    }
}
