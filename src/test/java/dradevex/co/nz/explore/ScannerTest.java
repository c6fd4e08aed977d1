/*
 * Drives ScannerActivity under Robolectric by launching the app, opening the scanner from the main
 * screen's flyout, and feeding the camera's preview callback synthetic NV21 frames. The @Before
 * method records each queued request in pending until that request finishes, waits for the set to
 * empty, then opens the scanner and fires the preview surface's callbacks so the fragment starts
 * its camera. Each test then passes a code, or null, to show() and checks what follows: the
 * vibration, the dialogs, the next started activity, and the request and page-view counts that
 * AppRun.api() reports. The fields controller, scanner and fragment are set in that @Before and
 * shared by the tests.
 */
package dradevex.co.nz.explore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.ScannerActivity;
import dradevex.co.nz.activities.entityActivities.OrganizationActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.manager.RequestManager;
import nz.co.cera.R;

/** The QR scanner as the flyout's Scan opens it, fed preview frames as the back camera would. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    private ActivityController<ScannerActivity> controller;
    private ScannerActivity scanner;
    private ScannerFragment fragment;
    /** The app's requests queued and not yet answered. */
    private final Set<Request<?>> pending = Collections.synchronizedSet(new HashSet<Request<?>>());

    /** The app as it starts, on a device with a back camera; the flyout's Scan; the preview's surface made. */
    @Before
    public void openScanner() throws Exception {
        AppRun.device();
        // A queued request is added and a finished one removed, so pending holds only outstanding
        // requests; every other event type is ignored.
        RequestManager.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.remove(request);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // Declaring the camera feature and a single back-facing camera at index 0, with
        // orientation 90, gives the fragment a camera to open.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The launcher activity is found from the package's launch intent rather than named, and
        // it is built with that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // The splash is polled in 100 ms looper steps until it starts its next activity, which
        // AppRun.follow then returns.
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        Activity main = AppRun.follow(splash);
        // MainActivity's explore page loads its markers' and list rows' images as it lays out; they
        // come in before the scan, or one reaches the stand-in while a test counts its requests.
        // (The looper's clock stays put: 300 ms on, the drawer's first selection restarts MainActivity.)
        AppRun.idleUntil(pending::isEmpty, 10000);
        main.findViewById(R.id.flyout_menu_bottom_dummy_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Ten milliseconds of looper time is enough for the flyout's click to start the scanner,
        // and stays well under the 300 ms at which MainActivity restarts.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // setup() creates and resumes the scanner; the fragment found in its container owns the
        // camera and the preview.
        controller = Robolectric.buildActivity(ScannerActivity.class, scan).setup();
        scanner = controller.get();
        fragment = (ScannerFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.activity_scanner_fragment_container);
        SurfaceView preview = fragment.getPreview();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The callbacks are copied first, because one may register or remove callbacks while the
        // loop runs; surfaceCreated and then surfaceChanged follow the order in which a real
        // surface reports.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
    }

    /** An NV21 preview frame whose luminance plane holds a QR code of the text (dark 0, light 255), or is blank. */
    private byte[] frame(String text) throws Exception {
        // The frame follows the camera's current preview size, so its layout matches what the
        // fragment decodes.
        Camera.Size size = fragment.getCamera().getParameters().getPreviewSize();
        // NV21 is a full-size Y plane followed by a half-size interleaved VU plane:
        // width*height*3/2 bytes, e.g. 640×480 gives 460800.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes the whole luminance plane light, so a null text yields a blank
        // frame with nothing to decode.
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            // The code is drawn as a square half the preview height wide, at the top left of the Y
            // plane; row y starts at y*width, so only the code's own columns of each row are
            // written.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    data[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return data;
    }

    private void show(String text) throws Exception {
        Camera camera = fragment.getCamera();
        // The camera must be previewing, since invokePreviewCallback delivers the frame to the
        // callback registered on it.
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame(text));
    }

    @Test
    public void aSeedCodeOpensItsEntityWithTheScanAsReferrer() throws Exception {
        // The page views logged before the scan; the new one is read back at this index.
        int views = AppRun.api().pageViews().size();
        show("CHCH-0001");
        Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[]{1000, 500, 100}, shadowOf(vibrator).getPattern());
        // Once a code is read, the fragment gives up its camera.
        assertNull(fragment.getCamera());
        AppRun.idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null, 10000);
        assertTrue(scanner.isFinishing());
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), opened.getComponent().getClassName());
        // The story page must be set up for it to report its page view.
        ActivityController<StoryActivity> page = Robolectric.buildActivity(StoryActivity.class, opened).setup();
        AppRun.idleUntil(() -> AppRun.api().pageViews().size() > views, 10000);
        Map<String, String> view = AppRun.api().pageViews().get(views);
        assertEquals("entity/story/the-cathedral", view.get("target"));
        assertEquals("scan", view.get("referrer"));
        // The page leaves its window here: an answer that comes in late can no longer lay out its
        // modules during the next test, with this test's resources gone.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anUnknownCodeShowsTheErrorAndScanningResumes() throws Exception {
        show("CHCH-9999");
        // The lookup's answer comes in asynchronously, so the dialog is awaited rather than read
        // at once.
        AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scanner.getString(R.string.scanner_not_valid_qr_code_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertNull(shadowOf(scanner).peekNextStartedActivity());
        // The camera is open again and its frames are scanned: the next code is looked up.
        show("CHCH-0002");
        AppRun.idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null, 10000);
        assertEquals(OrganizationActivity.class.getName(), shadowOf(scanner).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlankFrameDoesNothing() throws Exception {
        // A blank frame must leave the request count where it was.
        int requests = AppRun.api().requests().size();
        show(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(fragment.getCamera()).isPreviewing());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertNull(shadowOf(scanner).peekNextStartedActivity());
        assertEquals(requests, AppRun.api().requests().size());
    }

    @Test
    public void withNoNetworkACodeShowsTheConnectionErrorAndScanningResumes() throws Exception {
        int requests = AppRun.api().requests().size();
        shadowOf((ConnectivityManager) scanner.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        show("CHCH-0001");
        // With no active network, the connection error is read straight after show() with no wait,
        // and no request reaches the API.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scanner.getString(R.string.scanner_no_connection_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shadowOf(fragment.getCamera()).isPreviewing());
        assertEquals(requests, AppRun.api().requests().size());
    }

    @Test
    public void helpShowsTheHintsAndBackHidesThemBeforeLeaving() throws Exception {
        // After a rotation the restored fragment's hints are toggled.
        scanner = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView help = (TextView) scanner.findViewById(R.id.scanner_action_bar_help);
        View hint = scanner.findViewById(R.id.scanner_help_qr_code);
        help.performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(scanner.getString(R.string.hide_help), help.getText().toString());
        // The first back press only hides the hints and keeps the activity open; the second one
        // leaves.
        scanner.onBackPressed();
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(scanner.getString(R.string.help), help.getText().toString());
        assertFalse(scanner.isFinishing());
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }

    /** On a device without a camera the flyout's Scan opens the scanner, which shows without a preview and does not crash. */
    @Test
    public void withoutACameraTheScannerStillOpens() throws Exception {
        // The feature flag is cleared on the package manager before a second scanner is built from
        // the first one's intent.
        shadowOf(scanner.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        ScannerActivity opened = Robolectric.buildActivity(ScannerActivity.class, scanner.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScannerFragment shown = (ScannerFragment) opened.getSupportFragmentManager().findFragmentById(R.id.activity_scanner_fragment_container);
        assertTrue(shown.isResumed());
        // Without a camera no preview view is made, yet the fragment still reaches resumed.
        assertNull(shown.getPreview());
        assertFalse(opened.isFinishing());
    }
}
