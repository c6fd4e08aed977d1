/*
 * Opens entity pages from entity JSON fetched at the API base URL, as a search row would open
 * them, and reads list rows by rendering each adapter position. Tests cover the organization's
 * tabs and modules and a story group and its story. They follow the parent icons, step through a
 * tour and like and unlike a story, with My likes updating. They also check that a premium group
 * needs login before its paywall and that a page view is reported with its time. Singleton
 * managers are reset before each test; the API object keeps likes and page views across them.
 */
package dradevex.co.nz.activities.entityActivities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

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

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.LoginActivity;
import dradevex.co.nz.activities.MyLikesActivity;
import dradevex.co.nz.activities.PaidPremiumContentFullScreenActivity;
import dradevex.co.nz.manager.LikeManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;
import nz.co.cera.R;

/** The entity pages as a list row of the explore screen opens them (AppUtils.buildDetailIntent). */
@RunWith(RobolectricTestRunner.class)
public class EntityPagesTest {

    @Before
    public void start() {
        // Each test starts logged out with no like user info, since the managers are singletons.
        AppRun.device();
        SessionManager.getInstance().setLoggedIn(false);
        LikeManager.getInstance().setUserInfo(null);
    }

    /** The entity a search answer holds, with the reporting information its list row sets. */
    private static Entity entity(String type, String uid) throws Exception {
        // The uid doubles as the search keyword in the reporting info, and the referrer is
        // "search"; the page-view test checks that referrer.
        try (InputStream in = new URL(AppRun.api().baseUrl() + "entity/" + type + "/" + uid).openStream()) {
            Entity e = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Entity.class);
            e.setReportingInfo(AppUtils.buildReportingInfo("search", e.getSelf(), "keyword", uid, "", "0"));
            return e;
        }
    }

    /**
     * Returns the controller so tests can pause and resume the page; the activity class is
     * whichever one the intent names.
     */
    private static ActivityController<? extends Activity> open(String type, String uid) throws Exception {
        Intent intent = AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), entity(type, uid));
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, intent).setup();
    }

    private static ListView list(Activity page) {
        return (ListView) page.findViewById(R.id.dradevex_list_view);
    }

    /** The texts of the list's rows below the header, as its adapter draws them (grids and all). */
    private static List<String> rows(ListView list) {
        // Texts of all rows are gathered into one list, so a label matches whichever row shows it.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            AppRun.texts(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    private static void waitForRow(ListView list, String text) throws Exception {
        AppRun.idleUntil(() -> rows(list).contains(text), 10000);
    }

    /** A tap on the header's tab with that label. */
    private static void tab(Activity page, String label) {
        // Clicks only the first tab whose texts contain the label; the test fails if no tab does.
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.header_tab).findViewById(R.id.tab_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppRun.texts(tabs.getChildAt(i), texts);
            if (texts.contains(label)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        fail("no tab " + label);
    }

    /** A tap on the list row showing that text; the started page, built. */
    private static Activity tapRow(Activity page, String text) throws Exception {
        // Waits for the row, then clicks the first matching one at list position i + 1 past the
        // header. The result of AppRun.follow for the page is returned.
        ListView list = list(page);
        waitForRow(list, text);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            AppRun.texts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i + 1, 0);
                return AppRun.follow(page);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Activity signIn(String email, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        // Returns once SessionManager reports logged in; the login activity is returned as built.
        AppRun.idleUntil(() -> SessionManager.getInstance().isLoggedIn(), 10000);
        return login;
    }

    /** A tap on the action bar's like, once the bar's menu is drawn (on the first frames). */
    private static void tapLike(Activity page) throws Exception {
        // The menu field is set only when the action bar creates its menu, so the clock is stepped
        // 50 ms at a time until it appears.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((EntityBaseActivity) page).menu != null;
        }, 5000);
        Menu menu = ((EntityBaseActivity) page).menu;
        // The like item is selected through onOptionsItemSelected, the same path a tap on it
        // takes.
        page.onOptionsItemSelected(menu.findItem(R.id.action_like));
    }

    @Test
    public void organizationShowsItsAboutModulesThenEachTabsList() throws Exception {
        // The About tab lists modules such as History and Opening hours; each tab then shows only
        // its own rows.
        Activity org = open("organization", "riverside-museum").get();
        assertEquals("Riverside Museum", ((TextView) org.findViewById(R.id.organization_name)).getText().toString());
        waitForRow(list(org), "History");
        assertTrue(rows(list(org)).contains("Opening hours"));
        tab(org, "Stories");
        waitForRow(list(org), "Quake Stories");
        assertTrue(rows(list(org)).contains("The Vault Collection"));
        // Tours such as River Walk are not in the Stories tab.
        assertFalse(rows(list(org)).contains("River Walk"));
        tab(org, "Events");
        waitForRow(list(org), "Heritage Week");
        assertFalse(rows(list(org)).contains("History"));
        tab(org, "About");
        waitForRow(list(org), "History");
    }

    @Test
    public void storyOpensFromTheStoriesTabWithItsModules() throws Exception {
        Activity org = open("organization", "riverside-museum").get();
        tab(org, "Stories");
        // A story group opens as an ExhibitActivity whose first wrapped row is an AdapterView grid
        // of its stories.
        Activity group = tapRow(org, "Quake Stories");
        assertTrue(group instanceof ExhibitActivity);
        ListView grid = list(group);
        waitForRow(grid, "The Red Zone");
        AdapterView<?> stories = (AdapterView<?>) ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter()
                .getView(0, null, grid);
        // Clicking grid item 0 must open the story The Cathedral.
        stories.performItemClick(null, 0, 0);
        Activity story = AppRun.follow(group);
        assertEquals("The Cathedral", ((TextView) story.findViewById(R.id.story_name)).getText().toString());
        waitForRow(list(story), "The story");
        assertTrue(rows(list(story)).contains("Pictures"));

        // The parent icons: the group goes back to the page it came from, the story opens its organization.
        AppRun.idleUntil(() -> story.findViewById(R.id.back_parent).hasOnClickListeners()
                && group.findViewById(R.id.back_parent).hasOnClickListeners(), 10000);
        // From a story the parent icon starts its organization's page; from the group it only
        // finishes the group.
        story.findViewById(R.id.back_parent).performClick();
        Activity parent = AppRun.follow(story);
        assertEquals("Riverside Museum", ((TextView) parent.findViewById(R.id.organization_name)).getText().toString());
        group.findViewById(R.id.back_parent).performClick();
        assertTrue(group.isFinishing());
    }

    @Test
    public void tourStepsToItsNextStory() throws Exception {
        Activity org = open("organization", "riverside-museum").get();
        tab(org, "Tours");
        Activity tour = tapRow(org, "River Walk");
        Activity first = tapRow(tour, "Bridge of Remembrance");
        // The tour's first stop reads "Stop 1 of 3" and hides its previous control.
        assertEquals("Stop 1 of 3", ((TextView) first.findViewById(R.id.header_tab)
                .findViewById(R.id.tours_story_info_text)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.header_tab).findViewById(R.id.tour_previous_container).getVisibility());
        // The next control opens stop 2, Riverside Market.
        first.findViewById(R.id.header_tab).findViewById(R.id.tour_next_container).performClick();
        Activity second = AppRun.follow(first);
        assertEquals("Riverside Market", ((TextView) second.findViewById(R.id.story_name)).getText().toString());
        assertEquals("Stop 2 of 3", ((TextView) second.findViewById(R.id.header_tab)
                .findViewById(R.id.tours_story_info_text)).getText().toString());
        waitForRow(list(second), "The story");
    }

    @Test
    public void likeWhileLoggedOutAsksForLogin() throws Exception {
        ActivityController<? extends Activity> story = open("story", "the-cathedral");
        // Logged out, the like opens the login dialog fragment and nothing is liked.
        tapLike(story.get());
        AppRun.idleUntil(() -> ((EntityBaseActivity) story.get()).getSupportFragmentManager()
                .findFragmentByTag("login_dialog") != null, 5000);
        assertFalse(LikeManager.getInstance().isLiked("the-cathedral"));
    }

    @Test
    public void likeThenUnlikeChangesTheCountAndMyLikes() throws Exception {
        signIn("bob@example.com", "builder123");
        Activity story = open("story", "red-zone").get();
        TextView count = (TextView) story.findViewById(R.id.story_likes);
        AppRun.idleUntil(() -> count.getText().length() > 0, 10000);
        // Only the digits of the label are kept, so the count parses whatever text surrounds it.
        int before = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
        tapLike(story);
        AppRun.idleUntil(() -> LikeManager.getInstance().isLiked("red-zone"), 10000);
        // A like adds exactly one to the shown count.
        assertEquals(before + 1, Integer.parseInt(count.getText().toString().replaceAll("\\D", "")));

        // My likes must list the liked story under its Stories tab and open it.
        ActivityController<MyLikesActivity> likes = Robolectric.buildActivity(MyLikesActivity.class).setup();
        tab(likes.get(), "Stories");
        waitForRow(list(likes.get()), "The Red Zone");
        Activity liked = tapRow(likes.get(), "The Red Zone");
        assertEquals("The Red Zone", ((TextView) liked.findViewById(R.id.story_name)).getText().toString());
        // My likes is paused while the story is unliked, so the resume below has to reload its
        // list.
        likes.pause();

        tapLike(story);
        AppRun.idleUntil(() -> !LikeManager.getInstance().isLiked("red-zone")
                && count.getText().toString().replaceAll("\\D", "").equals(String.valueOf(before)), 10000);
        likes.resume();
        AppRun.idleUntil(() -> !rows(list(likes.get())).contains("The Red Zone"), 10000);
    }

    @Test
    public void premiumStoryGroupAsksForLoginThenOpensThePaywall() throws Exception {
        Activity org = open("organization", "riverside-museum").get();
        tab(org, "Stories");
        // Logged out, the tap is expected to start no page and to show the login dialog instead.
        assertNull(tapRow(org, "The Vault Collection"));
        AppRun.idleUntil(() -> ((EntityBaseActivity) org).getSupportFragmentManager()
                .findFragmentByTag("login_dialog") != null, 5000);

        signIn("bob@example.com", "builder123");
        // After signing in, the same row starts the paywall for a result, with the group in its
        // "ppc" extra.
        tapRow(org, "The Vault Collection");
        AppRun.idleUntil(() -> shadowOf(org).peekNextStartedActivityForResult() != null, 10000);
        Intent paywall = shadowOf(org).getNextStartedActivityForResult().intent;
        assertEquals(PaidPremiumContentFullScreenActivity.class.getName(), paywall.getComponent().getClassName());
        assertNotNull(paywall.getParcelableExtra("ppc"));
    }

    @Test
    public void pageViewIsReportedWithTheTimeSpent() throws Exception {
        // Page views the API held before this page opened; the new one is found at that index.
        int before = AppRun.api().pageViews().size();
        ActivityController<? extends Activity> story = open("story", "the-cathedral");
        AppRun.idleUntil(() -> AppRun.api().pageViews().size() > before, 10000);
        Map<String, String> view = AppRun.api().pageViews().get(before);
        // The view targets the story's entity path, with the referrer set by entity().
        assertEquals("entity/story/the-cathedral", view.get("target"));
        assertEquals("search", view.get("referrer"));
        // A second on the page, the main looper taking the POST's answer (the self link) meanwhile.
        long shown = System.currentTimeMillis() + 1100;
        AppRun.idleUntil(() -> System.currentTimeMillis() > shown, 5000);
        // Pausing the page sends the update for the view. Its duration must be at least 1 after
        // more than 1.1 s on the page, and the viewed modules must be present.
        story.pause();
        AppRun.idleUntil(() -> "true".equals(AppRun.api().pageViews().get(before).get("updated")), 10000);
        assertTrue(Integer.parseInt(AppRun.api().pageViews().get(before).get("duration")) >= 1);
        assertNotNull(AppRun.api().pageViews().get(before).get("modules_viewed"));
    }
}
