package dradevex.co.nz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README "Start"): the API stand-in on a free port of this machine, the
 * manifest's launcher run under Robolectric, then each activity the app starts in turn. Each
 * screen's visible texts are printed and its picture saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppRun.device();
        System.out.println("API stand-in at " + AppRun.api().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // A manifest with no launcher entry would give a null intent here, and the next line would
        // throw a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Counts the screens drawn and numbers their files, so the first screen's picture is
        // 1-<simple class name>.png.
        int shown = 0;
        while (screen != null) {
            show(screen, ++shown);
            Intent next = settle(screen);
            // MainActivity is singleTask: starting it again from itself reaches the same screen.
            if (next == null || next.getComponent().getClassName().equals(screen.getClass().getName())) {
                break;
            }
            // settle only peeked at the intent, so it is still there for follow to take and build.
            screen = AppRun.follow(screen);
        }
        assertTrue(shown > 1);
    }

    /** Runs the app (its clock and Volley's answers) until the screen starts another, for up to 10 s. */
    private static Intent settle(Activity screen) throws InterruptedException {
        // The limit is in real time, not the looper's clock: idleFor moves the scheduler 100 ms
        // per round without waiting, and the 20 ms sleep is what gives Volley's threads real time
        // to answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // A null return ends start's loop.
        return null;
    }

    private static void show(Activity screen, int n) throws Exception {
        String name = n + "-" + screen.getClass().getSimpleName();
        View decor = screen.getWindow().getDecorView();
        File png = new File("target/screens", name + ".png");
        png.getParentFile().mkdirs();
        // The bitmap takes the decor view's laid-out size; with the xhdpi, w360dp-h640dp
        // qualifiers, a decor view that fills the screen gives 720 by 1280 pixels, and a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png + ")");
        printTexts(decor);
        // Only the newest dialog is checked, and only while it is showing, so a dialog closed on
        // an earlier screen is not printed again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole; empty texts are left out below.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
