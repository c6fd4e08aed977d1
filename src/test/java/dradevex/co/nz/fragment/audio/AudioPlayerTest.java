/*
 * Drives the audio player of a story page through Robolectric. Each test opens the page as a list
 * row would and starts a track, then checks the shadow MediaPlayer states and the player
 * fragment's header views. Every MediaPlayer the app creates is caught in players in creation
 * order, so index 0 is the first player made and index 1 the next. Time moves only when idle
 * advances the main looper, which lets the 300 ms preparation delay and any scheduled error play
 * out. The helpers find views by their shown text and walk up to a clickable ancestor, so tests
 * address tracks by title.
 */
package dradevex.co.nz.fragment.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import nz.co.cera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.AudioGalleryActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.fragment.audio.player.AudioFragment;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

/**
 * The cathedral's story page, opened as a list row opens it, with its audio module's two tracks.
 * A tall screen shows every module row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AudioPlayerTest {
    /**
     * Title of the module's first track; setUp waits for it to be shown, and every test but the
     * gallery test taps it.
     */
    private static final String FIRST = "A bell ringer remembers";
    /**
     * Filled by the create listener set in setUp. JUnit makes a new test instance per test, so
     * each test starts from an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Kept so the rotation test can recreate the same activity.
     */
    private ActivityController<StoryActivity> controller;
    /**
     * Reassigned after recreate, so player() and header() then search the new activity.
     */
    private StoryActivity page;

    @Before
    public void openTheCathedral() throws Exception {
        AppRun.device();
        // A stream takes a while to prepare; its answer comes after the player's first layout.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(42000, 300));
        // Registered before the page is built, so no player the page creates is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The entity a search answer holds, with the reporting information its list row sets.
        Entity story = new Gson().fromJson(new Scanner(new URL(AppRun.api().baseUrl() + "entity/story/the-cathedral")
                .openStream(), "UTF-8").useDelimiter("\\A").next(), Entity.class);
        story.setReportingInfo(AppUtils.buildReportingInfo("search", story.getSelf(), "keyword", "the-cathedral", "", "0"));
        Intent row = AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), story);
        // setup() takes the activity through create, start, resume and visible before the test
        // touches it.
        controller = Robolectric.buildActivity(StoryActivity.class, row).setup();
        page = controller.get();
        // The page counts as ready once the first track's title is shown; the wait is capped at
        // 10000.
        AppRun.idleUntil(() -> find(page.getWindow().getDecorView(), FIRST) != null, 10000);
    }

    @Test
    public void aTappedTrackStreamsItsUrlToTheEarpieceWithTheHeadphonesHint() {
        tap(FIRST);
        // One tap must create exactly one player.
        assertEquals(1, players.size());
        // The player was given the block's .wav URL under the API base, built by url().
        assertEquals(DataSource.toDataSource(url("b-cathedral-audio")), shadowOf(players.get(0)).getDataSource());
        // One second of idling passes the 300 ms preparation delay, so playback has started.
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        // The module does not allow the speaker.
        assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(players.get(0)).getTheAudioStreamType());
        assertEquals(View.VISIBLE, header(FIRST).findViewById(R.id.media_bar_headphones_container).getVisibility());
    }

    @Test
    public void pauseAndPlayChangeTheCollapsedHeader() {
        tap(FIRST);
        // Collapsing shows the compact header whose play and pause buttons are driven below;
        // idle(2) lets the change settle.
        player().collapsePanel();
        idle(2);
        View header = header(FIRST);
        assertEquals(View.VISIBLE, header.findViewById(R.id.media_bar_header).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_pause).getVisibility());
        // Pause and play swap visibility, so only one of the two buttons shows at a time.
        header.findViewById(R.id.header_pause).performClick();
        assertEquals(State.PAUSED, shadowOf(players.get(0)).getState());
        assertEquals(View.GONE, header.findViewById(R.id.header_pause).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_play).getVisibility());
        header.findViewById(R.id.header_play).performClick();
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
        assertEquals(View.VISIBLE, header.findViewById(R.id.header_pause).getVisibility());
    }

    @Test
    public void swipingToTheNextPagePlaysTheNextTrack() {
        tap(FIRST);
        ViewPager images = (ViewPager) player().getView().findViewById(R.id.content_audio_pager);
        // The swipe goes to the content pager, and the header pager's current item must follow it
        // to 1.
        swipeLeft(images);
        idle(1);
        assertEquals(1, ((ViewPager) player().getView().findViewById(R.id.header_audio_pager)).getCurrentItem());
        // The first track's player is released (END), and the second track plays on a new player.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(DataSource.toDataSource(url("b-cathedral-audio-2")), shadowOf(players.get(1)).getDataSource());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());
    }

    @Test
    public void closeRemovesThePlayerAndStopsItsTrack() {
        tap(FIRST);
        player().collapsePanel();
        idle(2);
        // The close button sits in the collapsed header, which is why the panel is collapsed
        // first.
        header(FIRST).findViewById(R.id.close_player).performClick();
        idle(1);
        // The fragment must be gone from the manager, not merely hidden.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("audio_fragment"));
        assertEquals(State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aTrackThatBreaksOffIsTriedOnceMoreThenShowsPlay() {
        // Every source errors 1000 ms into playback, so each attempt breaks off.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(42000, 300);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        tap(FIRST);
        // Four seconds cover the first attempt's error, the retry and the retry's error.
        idle(4);
        // Exactly two players means one retry and no more.
        assertEquals(2, players.size());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
        assertEquals(View.VISIBLE, header(FIRST).findViewById(R.id.header_play).getVisibility());
        assertEquals(View.GONE, header(FIRST).findViewById(R.id.loading_bar).getVisibility());
    }

    @Test
    public void aTrackTappedInTheModuleGalleryPlaysOnThePage() {
        // Listen is the audio module's title; clicking it opens the module gallery for a result.
        find(page.getWindow().getDecorView(), "Listen").performClick();
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        // The gallery is built from the captured intent, because Robolectric records started
        // activities without launching them.
        Activity gallery = Robolectric.buildActivity(AudioGalleryActivity.class, opened.intent).setup().get();
        idle(1);
        GridView grid = (GridView) gallery.findViewById(R.id.module_gallery_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second track.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(true, gallery.isFinishing());
        // Hands the gallery's result code and intent back to the page, as the system would on
        // return.
        shadowOf(page).receiveResult(opened.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle(1);
        // Even via the gallery, players.get(0) is the first player created, and it plays the
        // second track's URL.
        assertEquals(DataSource.toDataSource(url("b-cathedral-audio-2")), shadowOf(players.get(0)).getDataSource());
        assertEquals(State.STARTED, shadowOf(players.get(0)).getState());
    }

    /** After a rotation while a track plays, touching the page's list still works and keeps the player. */
    @Test
    public void touchingTheListAfterARotationKeepsThePlayer() {
        tap(FIRST);
        // recreate() destroys and rebuilds the activity as a configuration change does.
        page = controller.recreate().get();
        idle(1);
        View list = page.findViewById(R.id.dradevex_list_view);
        long t = SystemClock.uptimeMillis();
        // A tap at (10, 10) in list coordinates: down and up 50 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1);
        assertTrue(player().isAdded());
    }

    /**
     * Precondition: the title is shown and it or an ancestor is clickable; a missing title makes
     * find return null and the loop fail.
     */
    private void tap(String title) {
        View view = find(page.getWindow().getDecorView(), title);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(1);
    }

    /**
     * Null before any track is tapped and after the player is closed.
     */
    private AudioFragment player() {
        return (AudioFragment) page.getSupportFragmentManager().findFragmentByTag("audio_fragment");
    }

    /** The header page of the track with this title. */
    private View header(String title) {
        // Returns the first header page holding a shown view with the title, or null if none does.
        ViewGroup pager = (ViewGroup) player().getView().findViewById(R.id.header_audio_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (find(pager.getChildAt(i), title) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * For example, b-cathedral-audio gives the API base URL followed by
     * media/audio/b-cathedral-audio.wav.
     */
    private static String url(String block) {
        return AppRun.api().baseUrl() + "media/audio/" + block + ".wav";
    }

    /**
     * Depth-first search returning the first TextView whose text equals text exactly and which
     * isShown, so hidden copies of a title are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Trace: down at 0.9 of the width, then ten moves 10 ms apart, each 0.08 of the width further
     * left, the tenth at 0.1. Up follows at 0.1 after 110 ms. That is a right-to-left drag over
     * 0.8 of the width.
     */
    private static void swipeLeft(View pager) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.08f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /**
     * Advances the main looper's clock by whole seconds, running each task that falls due in that
     * span, including the shadow players' timed events.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
