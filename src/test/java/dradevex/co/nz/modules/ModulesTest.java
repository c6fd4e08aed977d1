/*
 * Opens entity pages by type and uid as their list rows would, then checks each kind of module on
 * them: text, location, hours, price, vote, links, audio, video, dates and comments. page() loads
 * the entity's JSON, builds the matching activity and waits until its list has more than one
 * module. modules() then maps module titles to rows the adapter draws afresh, while shown()
 * scrolls the real list to get an attached row. Comment tests sign in through the oauth endpoint
 * with signIn, then check both the page and the comments the API object holds. setUp starts every
 * test signed out.
 */
package dradevex.co.nz.modules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.ModuleCommentsAllActivity;
import dradevex.co.nz.activities.VideoPlayerActivity;
import dradevex.co.nz.activities.WebViewActivity;
import dradevex.co.nz.activities.entityActivities.EventActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.utils.AppUtils;
import nz.co.cera.R;

/** Entity pages' modules, each page opened with the entity in the extra its list row gives. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    /**
     * Gives the comments and page views recorded so far, which the comment and video tests poll.
     */
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = AppRun.api();
        AppRun.device();
        // Each test starts signed out, so a first post shows the login dialog.
        SessionManager.getInstance().setLoggedIn(false);
    }

    /**
     * Reads the whole body as one token; the \A delimiter matches only at the start of the input.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private Activity page(String type, String uid) throws Exception {
        Entity entity = new Gson().fromJson(get(AppConstants.API_URL + "entity/" + type + "/" + uid), Entity.class);
        // Event pages get an explicit EventActivity intent with the event extra; every other type
        // goes through buildDetailIntent, whose chosen component then names the class to build.
        Intent intent = type.equals("event") ? new Intent(RuntimeEnvironment.getApplication(), EventActivity.class).putExtra("event", entity)
                : AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), entity);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Ready means more than one module row, so a page with a single module would only end by
        // the wait running out.
        AppRun.idleUntil(() -> modules(activity).size() > 1, 10000);
        return activity;
    }

    /** The page's modules by title, each drawn by the list's adapter. */
    private static Map<String, View> modules(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.dradevex_list_view);
        Map<String, View> modules = new LinkedHashMap<>();
        // getView with a null convertView asks the adapter for a new row on each call, so these
        // views are not the list's children and a later call gives other objects. An absent
        // adapter gives an empty map.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View module = list.getAdapter().getView(i, null, list);
            // Rows without a module_name are left out. A module with an empty title is keyed by
            // the empty string, as the description is in the first test. Duplicate titles keep the
            // last row.
            TextView name = module == null ? null : (TextView) module.findViewById(R.id.module_name);
            if (name != null) {
                modules.put(name.getText().toString(), module);
            }
        }
        return modules;
    }

    /** The module as the list shows it once scrolled to. */
    private static View shown(Activity page, String title) {
        ListView list = (ListView) page.findViewById(R.id.dradevex_list_view);
        // Selects each position in turn and idles so the list lays out rows around it, then looks
        // among the attached children. Returns null if no row shown carries the title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = (TextView) list.getChildAt(c).findViewById(R.id.module_name);
                if (name != null && name.getText().toString().equals(title)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Throws if the id is absent or not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View find(View root, String text) {
        // Unlike the audio test's search, this one ignores visibility and matches any TextView
        // with exactly this text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Walks up to the nearest view with a click listener; the text must exist and sit under
        // such a view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static boolean listed(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // True on the first row whose main comment text matches exactly.
            if (text(adapter.getView(i, null, list), R.id.module_comments_main_text).equals(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean stored(String text) {
        for (Map<String, String> c : api.comments()) {
            // Matches on the comment field of each record the API object holds.
            if (c.get("comment").equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** A session as the login screen leaves it. */
    private static void signIn(String email, String password) throws Exception {
        // A one-element array lets the response lambda store the answer.
        String[] answer = new String[1];
        FormParams params = new FormParams();
        params.addParam("grant_type", "dradevex");
        params.addParam("username", email);
        params.addParam("password", password);
        // Posts the password-grant form to the oauth endpoint; the response body lands in
        // answer[0].
        RequestManager.getInstance().addToRequestQueue(new PostFormRequest(AppConstants.API_URL + "oauth", null, r -> answer[0] = r, params), "test", null);
        AppRun.idleUntil(() -> answer[0] != null, 10000);
        // The session then holds what the login screen stores: the parsed tokens and links, plus
        // the logged-in flag.
        SessionManager.getInstance().setAuthentication(new Gson().fromJson(answer[0], Authentication.class));
        SessionManager.getInstance().setLoggedIn(true);
    }

    @Test
    public void eachModuleTypeRendersOnItsPage() throws Exception {
        Activity museumPage = page("organization", "riverside-museum");
        Map<String, View> museum = modules(museumPage);
        // The module with an empty title is the description text.
        assertEquals("Stories of the city and its river, from the first settlers to the rebuild.", text(museum.get(""), R.id.module_description_text));
        assertTrue(museum.keySet().containsAll(java.util.Arrays.asList("History", "Find us", "Opening hours", "Admission", "See also", "Your favourite story")));
        assertEquals("12 River Road, Christchurch", text(museum.get("Find us"), R.id.location_address));
        assertEquals("+64 3 555 0101", text(museum.get("Find us"), R.id.location_phone));
        // Either word is accepted, so the check does not fix which state the hours give.
        assertTrue(text(museum.get("Opening hours"), R.id.open_icon).matches("OPEN|CLOSED"));
        assertEquals("$15.00", text(museum.get("Admission"), R.id.module_price_price_text));
        assertEquals("Vote", text(museum.get("Your favourite story"), R.id.module_vote_button));
        // shown() gives the attached row, so the click acts on what the list displays, and 500 ms
        // of idling lets the expansion run before the label is read.
        View history = shown(museumPage, "History");
        history.findViewById(R.id.show_more_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("Show less", text(history, R.id.show_more_text));

        Map<String, View> cathedral = modules(page("story", "the-cathedral"));
        // Every listed story module title must appear, with the first audio track and the memories
        // question drawn inside their modules.
        assertTrue(cathedral.keySet().containsAll(java.util.Arrays.asList("The story", "Pictures", "Listen", "Watch", "Your memories", "Comments")));
        assertEquals("The square today", text(cathedral.get("Watch"), R.id.video_title));
        assertNotNull(find(cathedral.get("Listen"), "A bell ringer remembers"));
        assertNotNull(find(cathedral.get("Your memories"), "What do you remember of the cathedral?"));
        // At least one comment row is drawn inline in the module.
        assertTrue(((ViewGroup) cathedral.get("Comments").findViewById(R.id.module_comments_rows_container)).getChildCount() > 0);

        View dates = modules(page("event", "heritage-week")).get("Dates");
        // The event page's Dates module lists a date entry.
        assertNotNull(find(dates, "Sat 13 Apr 2030"));
    }

    /** Show more, show less, show more on a text cut off in its second row: that row's text shows in full again. */
    @Test
    public void reExpandingTextShowsTheCutRowInFull() throws Exception {
        Activity square = page("story", "victoria-square");
        View text = shown(square, "Then and now");
        // The body TextView sharing a parent with the Now label.
        TextView now = (TextView) ((View) find(text, "Now").getParent()).findViewById(R.id.text_module_body);
        // The three taps expand, collapse and expand again; 500 ms after each lets it finish
        // before the next.
        for (int tap = 0; tap < 3; tap++) {
            text.findViewById(R.id.show_more_button).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertEquals("Show less", text(text, R.id.show_more_text));
        // Integer.MAX_VALUE max lines means the Now body is uncut after the second expansion.
        assertEquals(Integer.MAX_VALUE, now.getMaxLines());
    }

    @Test
    public void linkModuleOpensTheLinkedStory() throws Exception {
        Activity museum = page("organization", "riverside-museum");
        tap(modules(museum).get("See also"), "The Cathedral");
        // peek waits without consuming the intent; getNext then takes it.
        AppRun.idleUntil(() -> shadowOf(museum).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(museum).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the linked Entity as a parcelable.
        assertEquals("the-cathedral", ((Entity) next.getParcelableExtra("story")).getUid());
    }

    @Test
    public void webLinkAndVoteOpenTheirPagesInTheWebView() throws Exception {
        Activity museum = page("organization", "riverside-museum");
        tap(modules(museum).get("See also"), "Museum web page");
        Intent web = shadowOf(museum).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view is given the entity's web link under API_URL.
        assertEquals(AppConstants.API_URL + "entity/organization/riverside-museum/web", web.getStringExtra("web_view_url"));
        // The vote button is on a fresh adapter row rather than the list's child, yet it still
        // opens the module's vote page in the web view.
        modules(museum).get("Your favourite story").findViewById(R.id.module_vote_button).performClick();
        assertEquals(AppConstants.API_URL + "module/m-museum-vote/vote", shadowOf(museum).getNextStartedActivity().getStringExtra("web_view_url"));
    }

    @Test
    public void locationOpensDirectionsFromTheDeviceAndTheDialer() throws Exception {
        Activity museum = page("organization", "riverside-museum");
        View location = modules(museum).get("Find us");
        location.findViewById(R.id.location_direction_container).performClick();
        // The directions URL starts at the device coordinates AppRun exposes and ends at the
        // venue's coordinates.
        assertTrue(shadowOf(museum).getNextStartedActivity().getDataString().contains("saddr=" + AppRun.LATITUDE + "," + AppRun.LONGITUDE + "&daddr=-43.5307,172.6271"));
        location.findViewById(R.id.location_phone_container).performClick();
        // ACTION_DIAL carries the number as a tel: URI and opens the dialer without placing the
        // call.
        Intent dial = shadowOf(museum).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+64 3 555 0101", dial.getDataString());
    }

    @Test
    public void addToCalendarCarriesTheEventTimes() throws Exception {
        Activity event = page("event", "heritage-week");
        // Tapping a date shows a confirm dialog whose positive button leads to the calendar.
        tap(modules(event).get("Dates"), "Sat 13 Apr 2030");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent calendar = shadowOf(event).getNextStartedActivity();
        // The expected times are local wall times in the Pacific/Auckland zone turned into epoch
        // milliseconds, the form the calendar's beginTime and endTime extras use.
        ZoneId zone = ZoneId.of("Pacific/Auckland");
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals(LocalDateTime.of(2030, 4, 13, 10, 0).atZone(zone).toInstant().toEpochMilli(), calendar.getLongExtra("beginTime", 0));
        assertEquals(LocalDateTime.of(2030, 4, 20, 16, 0).atZone(zone).toInstant().toEpochMilli(), calendar.getLongExtra("endTime", 0));
        assertEquals("Heritage Week", calendar.getStringExtra("title"));
    }

    @Test
    public void videoBlockStartsThePlayerWithItsVideo() throws Exception {
        Activity story = page("story", "the-cathedral");
        modules(story).get("Watch").findViewById(R.id.video_container).performClick();
        // follow gives the activity the story page started.
        Activity player = AppRun.follow(story);
        assertTrue(player instanceof VideoPlayerActivity);
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(AppConstants.API_URL + "media/video/b-cathedral-video.avi", shadowOf(video).getVideoURIString());
        // Opening the video must record a page view whose target is the video block.
        AppRun.idleUntil(() -> api.pageViews().toString().contains("target=block/b-cathedral-video"), 10000);
    }

    @Test
    public void commentsScreenListsPostsAfterSignInAndDeletesOnesOwn() throws Exception {
        Activity story = page("story", "the-cathedral");
        modules(story).get("Comments").findViewById(R.id.show_more_button).performClick();
        // Kept so the result can later be handed back to the story page with the intent that
        // opened the screen.
        Intent opened = shadowOf(story).peekNextStartedActivity();
        ModuleCommentsAllActivity all = (ModuleCommentsAllActivity) AppRun.follow(story);
        ListView list = (ListView) all.findViewById(R.id.activity_module_comments_all_list_view);
        // The screen is ready once a comment the API already holds is listed.
        AppRun.idleUntil(() -> listed(list, "I remember the spire coming down."), 10000);
        View post = all.findViewById(R.id.module_comments_post_comment_button);
        EditText input = (EditText) all.findViewById(R.id.module_comments_post_comment_edit_text);

        input.setText("Seen from the square");
        // Posting while signed out opens the login dialog instead of sending.
        post.performClick();
        all.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(all.getSupportFragmentManager().findFragmentByTag("login_dialog"));

        signIn("bob@example.com", "builder123");
        int before = api.comments().size();
        input.setText("");
        // An empty comment is not sent, so the progress bar stays gone.
        post.performClick();
        assertEquals(View.GONE, all.findViewById(R.id.module_comments_post_comment_progress_bar).getVisibility());
        // The nanoTime suffix keeps the text unique, so listed and stored cannot match an earlier
        // post.
        String text = "Seen from the square " + System.nanoTime();
        input.setText(text);
        post.performClick();
        AppRun.idleUntil(() -> listed(list, text), 10000);
        // Exactly one new comment is stored.
        assertEquals(before + 1, api.comments().size());

        all.onBackPressed();
        // Returning the result makes the story page reload, and its Comments module must then show
        // the new text.
        shadowOf(story).receiveResult(opened, shadowOf(all).getResultCode(), null);
        AppRun.idleUntil(() -> find(modules(story).get("Comments"), text) != null, 10000);

        // Clicks the delete icon on each adapter row whose text matches; these rows are fresh
        // adapter views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.module_comments_main_text).equals(text)) {
                row.findViewById(R.id.module_comments_delete_icon).performClick();
            }
        }
        all.getSupportFragmentManager().executePendingTransactions();
        // The delete confirm dialog is the fragment tagged tag.
        DialogFragment delete = (DialogFragment) all.getSupportFragmentManager().findFragmentByTag("tag");
        delete.getDialog().findViewById(R.id.module_comments_delete_button).performClick();
        // Done once the comment is gone both from the API and from the list.
        AppRun.idleUntil(() -> !stored(text) && !listed(list, text), 10000);
    }

    @Test
    public void commentModulePostsThroughItsDialogAndThePageReloads() throws Exception {
        Activity story = page("story", "the-cathedral");
        // The post button of a fresh adapter row of the Comments module.
        View post = modules(story).get("Comments").findViewById(R.id.module_comments_post_comment_button);
        post.performClick();
        FragmentActivity page = (FragmentActivity) story;
        page.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("login_dialog"));

        signIn("alice@example.com", "walker123");
        // After sign-in the same button opens the post dialog instead of the login dialog.
        post.performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("tag");
        String text = "Good to see the spire again " + System.nanoTime();
        ((EditText) dialog.getDialog().findViewById(R.id.module_comments_post_comment_edit_text)).setText(text);
        dialog.getDialog().findViewById(R.id.module_comments_post_comment_button).performClick();
        // modules(story) is rebuilt on each check, so it sees the page's reloaded comments.
        AppRun.idleUntil(() -> stored(text) && find(modules(story).get("Comments"), text) != null, 10000);
    }
}
