/*
 * Checks that a downward drag over a MultiSwipeRefreshLayout wrapping an empty ListView starts a
 * refresh. The layout must report refreshing, and the RefreshListener must be called exactly once.
 * Touches go through dispatchTouchEvent from y = 10 to y = 400, all sharing one down time.
 */
package dradevex.co.nz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiSwipeRefreshLayoutTest {
    private int refreshes;

    @Test
    public void pullingDownRefreshesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiSwipeRefreshLayout layout = new MultiSwipeRefreshLayout(activity);
        // The ListView has no adapter, so it has no rows to scroll up through before the pull.
        layout.addView(new ListView(activity));
        activity.setContentView(layout);
        // As a screen does: it answers onRefresh and, by default, cannot scroll up.
        layout.setListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 20 px steps make a 390 px pull, which the test expects to pass the layout's
        // trigger distance; each move is stamped y milliseconds after the down.
        for (int y = 20; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));

        assertTrue(layout.isRefreshing());
        assertEquals(1, refreshes);
    }
}
