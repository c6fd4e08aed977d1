/*
 * Builds an ExpandablePanel in code, with toggle and content attributes naming two child ids. It
 * checks that clicking the toggle view, and then calling performToggle, moves the content between
 * its collapsed height of 0 and its full 300. It also checks that both listener kinds fire, in a
 * fixed order.
 */
package dradevex.co.nz.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.cera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpandablePanelTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void toggleExpandsAndCollapsesTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandablePanel panel = new ExpandablePanel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toggle, "@id/show_more_button")
                .addAttribute(R.attr.content, "@id/module_expandable_content")
                .build());
        panel.setOrientation(LinearLayout.VERTICAL);
        View toggle = new View(activity);
        toggle.setId(R.id.show_more_button);
        View content = new View(activity);
        content.setId(R.id.module_expandable_content);
        // With WRAP_CONTENT, this minimum gives the content its full height of 300 px, which is
        // the expanded height the test asserts.
        content.setMinimumHeight(300);
        panel.addView(toggle, new LinearLayout.LayoutParams(100, 50));
        panel.addView(content, new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
        // onFinishInflate is normally called only by LayoutInflater, so a panel built in code
        // calls it itself, after its children are added.
        panel.onFinishInflate();
        activity.setContentView(panel);
        // As the module holders do: collapsed to nothing, with both kinds of listener.
        panel.setCollapsedHeight(0);
        panel.setExpandListener(new ExpandListener() {
            public void onExpanding(View handle, View c) { calls.add("expanding"); }
            public void onExpanded(View handle, View c) { calls.add("expanded"); }
            public void onCollapsing(View handle, View c) { calls.add("collapsing"); }
            public void onCollapsed(View handle, View c) { calls.add("collapsed"); }
        });
        // A second setExpandListener call with the other listener type. The expected order at the
        // end shows both listeners are kept, with the toggle listener's callback coming before the
        // expanding one.
        panel.setExpandListener(new ExpandToggleListener() {
            public void onExpand(View handle, View c) { calls.add("expand"); }
            public void onCollapse(View handle, View c) { calls.add("collapse"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, content.getHeight());

        toggle.performClick();
        // Advances the main looper by one simulated second so any height animation reaches its end
        // before the height is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(300, content.getHeight());

        panel.performToggle(toggle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, content.getHeight());
        // Each toggle gives the toggle listener's expand or collapse first, then the matching
        // "-ing" and "-ed" pair, so there are six calls in all.
        assertEquals(Arrays.asList("expand", "expanding", "expanded", "collapse", "collapsing", "collapsed"), calls);
    }
}
