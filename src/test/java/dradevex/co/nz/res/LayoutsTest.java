/*
 * Inflates four layouts in a Robolectric ActionBarActivity and checks that each named view id is
 * present. Four of those views must also be instances of the expected class: SlidingDrawer,
 * ListView, ExpandablePanel and NetworkImageView. A renamed id or a changed view type in the XML
 * therefore fails this test.
 */
package dradevex.co.nz.res;

import static org.junit.Assert.*;

import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.views.NetworkImageView;
import dradevex.co.nz.widget.ExpandablePanel;
import dradevex.co.nz.widget.SlidingDrawer;
import nz.co.cera.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void screensInflateWithTheViewsTheCodeLooksUp() {
        AppRun.device();
        // The layouts are inflated from the activity's context, so they get its theme;
        // AppRun.device() runs before that.
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the root's layout params are dropped; only the view tree
        // is checked.
        View explore = inflater.inflate(R.layout.fragment_explore_map, null);
        assertTrue(explore.findViewById(R.id.sliding_layout) instanceof SlidingDrawer);
        assertTrue(explore.findViewById(R.id.entities_view) instanceof ListView);
        View text = inflater.inflate(R.layout.module_text, null);
        assertTrue(text.findViewById(R.id.expandable_panel) instanceof ExpandablePanel);
        assertNotNull(text.findViewById(R.id.module_header));
        View comments = inflater.inflate(R.layout.activity_module_comments_all, null);
        assertTrue(comments.findViewById(R.id.activity_module_comments_all_background) instanceof NetworkImageView);
        View scanner = inflater.inflate(R.layout.fragment_scanner, null);
        assertNotNull(scanner.findViewById(R.id.camera_preview));
    }
}
