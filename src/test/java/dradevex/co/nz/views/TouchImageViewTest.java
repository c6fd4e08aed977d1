/*
 * Drives a TouchImageView with synthetic double taps inside a Robolectric activity. The first
 * double tap must zoom to maxZoom around the tapped point, and the second must return to minZoom.
 * The view is 200 by 200 and holds a 400 by 200 bitmap. After each gesture the main looper is
 * advanced one second, so any zoom animation can finish.
 */
package dradevex.co.nz.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TouchImageViewTest {
    @Test
    public void doubleTapZoomsInAndBackOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchImageView view = new TouchImageView(activity);
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 200));
        shadowOf(Looper.getMainLooper()).idle();

        doubleTap(view);
        assertEquals(view.maxZoom, view.currentZoom, 0.01f);
        // Fitted 200 x 100 at zoom 1, so 600 wide now, and the tapped middle stays in the middle.
        assertEquals(600f, view.getImageWidth(), 0.5f);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[2] is the matrix's x translation. The tapped x = 100 is the middle of the image,
        // which is now 600 wide, so it stays at screen x 100: 100 - 600 / 2 = -200. The 600 width
        // also implies a maxZoom of 3.
        assertEquals(-200f, values[2], 0.5f);

        doubleTap(view);
        assertEquals(view.minZoom, view.currentZoom, 0.01f);
    }

    private static void doubleTap(TouchImageView view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {t, t + 50, t + 150, t + 200};
        for (int i = 0; i < 4; i++) {
            // Each event carries the down time of its own tap: t for the first tap and t + 150 for
            // the second. The second tap comes 100 ms after the first lift, inside Android's
            // double-tap timeout, so the pair counts as a double tap.
            long down = i < 2 ? t : t + 150;
            view.dispatchTouchEvent(MotionEvent.obtain(down, times[i], actions[i], 100, 100, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
