/*
 * Runs SearchActivity as MainActivity's search menu item opens it, against the API from
 * AppRun.api(). It covers keyword results and paging on scroll, choosing a previous or the current
 * location, listing organizations by type, and pull-to-refresh after the word changes. The last
 * test checks that finding with an empty field sends no request. Results are read as entity names
 * from the list adapter; requests are checked in the API's request log, filtered to entity
 * searches.
 */
package dradevex.co.nz.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.explore.ExploreMapFragmentTest;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.widget.MultiSwipeRefreshLayout;
import nz.co.cera.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set by open(); every test calls open() before touching it.
     */
    private SearchActivity search;

    /** The search screen as MainActivity's search action opens it. */
    private void open() throws Exception {
        AppRun.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, ExploreMapFragmentTest.mainIntent()).setup().get();
        // The click goes through MainActivity's menu handling, and follow takes the activity it
        // started.
        shadowOf(main).clickMenuItem(R.id.action_search);
        search = (SearchActivity) AppRun.follow(main);
        // Lets SearchActivity's posted start-up work run before a test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void find(String text) {
        ((EditText) search.findViewById(R.id.search_action_bar_edit_text)).setText(text);
        search.findViewById(R.id.search_action_bar_find).performClick();
    }

    /**
     * Entity names of the adapter's items as a set, so duplicates count once; other item types are
     * skipped.
     */
    private static Set<String> names(ListView list) {
        Set<String> names = new HashSet<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Entity) {
                names.add(((Entity) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Log entries for GET /search/entity in the order the API received them.
     */
    private static List<String> searches(ApiStandIn api) {
        List<String> searches = new ArrayList<>();
        for (String r : api.requests()) {
            if (r.startsWith("GET /search/entity")) {
                searches.add(r);
            }
        }
        return searches;
    }

    @Test
    public void wordSearchListsTheMatchingEntitiesAndPagesOn() throws Exception {
        open();
        find("the");
        final ListView list = (ListView) search.findViewById(R.id.search_main_results_list_view);
        AppRun.idleUntil(() -> names(list).size() > 0, 10000);
        // A first page of the "the" search holds 10 distinct entities.
        assertEquals(10, names(list).size());

        // Scrolling to the end asks for the next page.
        list.setSelection(list.getCount() - 1);
        // After setSelection the list is measured and laid out at 480x800, so it actually
        // positions on its last row; that is what the paging code answers.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        AppRun.idleUntil(() -> names(list).size() > 10, 10000);
        Set<String> all = names(list);
        // 10 from the first page plus 5 from the second; names that do not match the word stay
        // out.
        assertEquals(15, all.size());
        assertTrue(all.contains("The Hidden Vault"));
        assertFalse(all.contains("City Visitor Centre") || all.contains("Mural Lane"));

        // A result opens its entity's screen.
        Entity first = (Entity) list.getItemAtPosition(0);
        // Position 0 is the first entity; the started intent carries it under an extra keyed by
        // its type.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(first.getName(), ((Entity) opened.getParcelableExtra(first.getType())).getName());
    }

    @Test
    public void locationPickerListsPreviousPlacesAndSearchesNearTheCurrentLocation() throws Exception {
        ApiStandIn api = AppRun.api();
        AppRun.device();
        // Previous places are stored as "name%%id"; the picker's first row is expected to show
        // only the name.
        SessionManager.getInstance().setPreviousLocations(new HashSet<>(Arrays.asList("Wellington%%place-1")));
        open();
        search.findViewById(R.id.search_main_choose_location_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView previous = (ListView) search.findViewById(R.id.search_location_previous_locations_list_view);
        assertEquals("Wellington", previous.getItemAtPosition(0));

        // Choosing the current location sets the header to the current_location string. Later
        // searches must send AppRun.LATITUDE.
        search.findViewById(R.id.search_location_current_location_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView location = (TextView) search.findViewById(R.id.search_main_location_header_location_text);
        assertEquals(search.getString(R.string.current_location), location.getText().toString());
        find("the");
        // Only the latest search request is checked, so an earlier search without the coordinates
        // does not end the wait.
        AppRun.idleUntil(() -> {
            List<String> searches = searches(api);
            return searches.get(searches.size() - 1).contains("near_latitude=" + AppRun.LATITUDE);
        }, 10000);
    }

    @Test
    public void organizationTypeListsTheOrganizationsOfThatType() throws Exception {
        open();
        final ListView list = (ListView) search.findViewById(R.id.search_main_results_list_view);
        // Finds the "Museum" type among the items the list shows before any search.
        int museum = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof OrganizationType && ((OrganizationType) list.getItemAtPosition(i)).getName().equals("Museum")) {
                museum = i;
            }
        }
        list.performItemClick(null, museum, museum);
        AppRun.idleUntil(() -> names(list).size() > 0, 10000);
        // Exactly the two museums, no more, make up the results.
        assertEquals(new HashSet<>(Arrays.asList("Riverside Museum", "Harbour Museum")), names(list));
    }

    /** After a word search the user clears the field, types a new word and pulls down: the new results replace the organization types. */
    @Test
    public void pullToRefreshAfterClearingShowsTheNewWordsResults() throws Exception {
        open();
        find("the");
        final ListView list = (ListView) search.findViewById(R.id.search_main_results_list_view);
        AppRun.idleUntil(() -> names(list).size() > 0, 10000);
        EditText field = (EditText) search.findViewById(R.id.search_action_bar_edit_text);
        // Clearing and then typing mirrors a user's edits.
        field.setText("");
        field.setText("museum");

        final MultiSwipeRefreshLayout refresh = (MultiSwipeRefreshLayout) search.findViewById(R.id.search_main_refresh_layout);
        // All events share one down time and the event times step with y, so the move reads as a
        // real drag.
        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves every 20 px to 400, up at 400. The drag is long enough for the
        // refresh layout to start refreshing.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(refresh.isRefreshing());
        // When refreshing ends, the list holds the new word's results in place of the organization
        // types.
        AppRun.idleUntil(() -> !refresh.isRefreshing(), 10000);
        assertTrue(names(list).contains("Harbour Museum"));
    }

    @Test
    public void findWithAnEmptyFieldSendsNoRequest() throws Exception {
        ApiStandIn api = AppRun.api();
        open();
        // Searches logged before the find, so searches sent during open() don't count.
        int before = searches(api).size();
        find("");
        shadowOf(Looper.getMainLooper()).idle();
        // The pause between the two idles gives a request on a background thread time to reach the
        // API before the count is compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, searches(api).size());
    }
}
