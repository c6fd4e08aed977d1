package dradevex.co.nz.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.views.TouchImageView;
import nz.co.cera.R;

/** The cathedral story's image module (three seed images): thumbnails, the gallery grid and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ModuleImageGalleryTest {

    /** The story page as a list row opens it, with its modules drawn. */
    private static StoryActivity openCathedral() throws Exception {
        AppRun.device();
        // A one-element array lets the lambda hand the body out; it stays null until the answer
        // arrives, which is what idleUntil waits on.
        String[] body = new String[1];
        // The error callback does nothing, so a failed fetch shows up only as the 10 s timeout
        // below.
        RequestManager.getInstance().addToRequestQueue(new LoggingStringRequest(RuntimeEnvironment.getApplication(),
                AppConstants.API_URL + "entity/story/the-cathedral", r -> body[0] = r, e -> { }), "test", null);
        AppRun.idleUntil(() -> body[0] != null, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class);
        intent.putExtra("story", new Gson().fromJson(body[0], Entity.class));
        StoryActivity story = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        // The check also advances the clock through frames, since the module draws after delayed
        // steps; a shown show_more_button marks the module as drawn.
        AppRun.idleUntil(() -> {
            frames();
            return find(story.getWindow().getDecorView(), R.id.show_more_button) != null;
        }, 10000);
        return story;
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static View find(View view, int id) {
        // Only shown views match, so a view with the id that is hidden, or lies under a hidden
        // parent, is passed over; the first match in depth-first order wins.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page the viewer shows now. */
    private static View page(Activity viewer) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.activity_full_screen_view_pager);
        frames();
        // frames runs first so that a page change just clicked has been applied before the current
        // item is read.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static String text(View page, int id) {
        TextView view = (TextView) page.findViewById(id);
        // A hidden label reads as "", which is how the tests check that the viewer's chrome is
        // hidden.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private static boolean viewed(ApiStandIn api, String block) {
        for (Map<String, String> view : api.pageViews()) {
            if (view.get("target").equals("block/" + block)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void secondThumbnailOpensTheViewerThereAndTheRightChevronStepsOn() throws Exception {
        ApiStandIn api = AppRun.api();
        StoryActivity story = openCathedral();
        // Container 2 is the second thumbnail, so the viewer opens on it and reads "2 of 3".
        find(story.getWindow().getDecorView(), R.id.module_image_grid_layout_thumbnail_container_2).performClick();
        Activity viewer = AppRun.follow(story);

        assertEquals("2 of 3", text(page(viewer), R.id.module_image_full_screen_position_text));
        assertEquals("Scaffolding in 2020", text(page(viewer), R.id.module_image_full_screen_caption));
        // The right chevron steps from image 2 to image 3, and the viewer then reports a page view
        // for that image's block.
        page(viewer).findViewById(R.id.module_image_full_screen_chevron_right).performClick();
        assertEquals("3 of 3", text(page(viewer), R.id.module_image_full_screen_position_text));
        assertEquals("The square in 2024", text(page(viewer), R.id.module_image_full_screen_caption));
        AppRun.idleUntil(() -> viewed(api, "b-cathedral-img-3"), 10000);

        // A tap on the image hides the chrome, and a second one brings it back.
        page(viewer).findViewById(R.id.module_image_full_screen_image).performClick();
        // Two seconds of clock let the hiding finish before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(page(viewer), R.id.module_image_full_screen_position_text));
        page(viewer).findViewById(R.id.module_image_full_screen_image).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3 of 3", text(page(viewer), R.id.module_image_full_screen_position_text));
    }

    @Test
    public void galleryShowsEveryImageAndATapOpensTheViewerOnIt() throws Exception {
        StoryActivity story = openCathedral();
        // The first tap unfolds the rest of the thumbnails, the second opens the gallery.
        find(story.getWindow().getDecorView(), R.id.show_more_button).performClick();
        // Lets the unfolding finish before the button is found and tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        find(story.getWindow().getDecorView(), R.id.show_more_button).performClick();
        Activity gallery = AppRun.follow(story);
        frames();

        GridView grid = (GridView) gallery.findViewById(R.id.module_gallery_gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // All three cells exist as child views, so the grid lays out the whole set at once.
        assertEquals(3, grid.getChildCount());
        // The first thumbnails lie below the overlaid action bar.
        int[] at = new int[2];
        grid.getChildAt(0).getLocationInWindow(at);
        // at[1] is the first cell's y position in the window; it must be no less than the action
        // bar's height.
        assertTrue(at[1] >= ((ModuleGalleryActivity) gallery).getSupportActionBar().getHeight());
        // Position 2 is the third image, so the viewer should read "3 of 3".
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        Activity viewer = AppRun.follow(gallery);
        assertTrue(viewer instanceof ModuleImageFullScreenActivity);
        assertEquals("3 of 3", text(page(viewer), R.id.module_image_full_screen_position_text));
    }

    @Test
    public void offlineTheViewerShowsTheImageFromTheDiskCache() throws Exception {
        StoryActivity story = openCathedral();
        // The image lies in the loader's disk cache, as the offline download leaves it; the loader
        // is set up here only if the app has not done so.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(story));
        }
        String high = AppConstants.API_URL + "media/image/b-cathedral-img-2/image.png";
        loader.getDiskCache().save(high, new URL(high).openStream(), null);
        ConnectivityManager network = (ConnectivityManager) story.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network leaves the app seeing no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        find(story.getWindow().getDecorView(), R.id.module_image_grid_layout_thumbnail_container_2).performClick();
        Activity viewer = AppRun.follow(story);
        TouchImageView image = (TouchImageView) page(viewer).findViewById(R.id.module_image_full_screen_image);
        // The drawable appearing within 10 s with no network shows that the image came from the
        // disk cache.
        AppRun.idleUntil(() -> image.getDrawable() != null, 10000);
    }
}
