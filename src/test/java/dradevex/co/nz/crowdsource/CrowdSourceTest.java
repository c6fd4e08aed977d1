/*
 * Drives the crowdsource screen for the-cathedral's story through recording, photo, terms, upload,
 * gallery and report. The microphone is a ShadowAudioRecord source whose feed hands out samples
 * only as fast as run advances the static clock, so the recording length follows the test's time
 * and not the machine's. setUp also reports every media file as 4000 ms long, turns on the camera
 * feature and adds two cameras. openCrowdsource opens the story page and follows the module's tap
 * to CrowdSourceActivity; record, takePicture or pickFromGallery, next and answerTerms must come
 * in that order. Uploads and reports are checked against the requests the api object records.
 */
package dradevex.co.nz.crowdsource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import nz.co.cera.R;

import apistandin.ApiStandIn;
import dradevex.co.nz.AppRun;
import dradevex.co.nz.activities.CrowdSourceActivity;
import dradevex.co.nz.activities.CrowdSourceGalleryActivity;
import dradevex.co.nz.activities.CrowdSourcePreviewActivity;
import dradevex.co.nz.activities.entityActivities.StoryActivity;
import dradevex.co.nz.models.crowdsource.CrowdSource;
import dradevex.co.nz.models.entity.Entity;
import dradevex.co.nz.utils.AppUtils;

/**
 * The crowdsource module of the-cathedral's story page: record (AudioRecord fed with PCM paced by
 * the clock), take or pick a photo, accept or decline the terms, upload, browse and report.
 */
@RunWith(RobolectricTestRunner.class)
public class CrowdSourceTest {
    /**
     * Sample rate in samples per second; run turns milliseconds into samples at this rate.
     */
    private static final int RATE = 8000;
    private ApiStandIn api;
    /**
     * Set when the app builds its AudioRecord and read by the test thread, hence volatile; null
     * means no recording was ever started.
     */
    private volatile AudioRecord microphone;
    /** The time the test has run the clock for, in samples; when the microphone opened; samples it gave. */
    private static volatile long clock;
    /**
     * -1 until the first read; feed then records the clock value, so only time run after that
     * counts.
     */
    private volatile long opened = -1;
    private volatile long samples;

    @Before
    public void setUp() {
        api = AppRun.api();
        AppRun.device();
        // Called for each AudioRecord the app creates; the last one is kept so tests can check its
        // state.
        ShadowAudioRecord.setSourceProvider(record -> {
            microphone = record;
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    return feed(buffer, offset, size);
                }
            };
        });
        // Each media source reports a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera id 0 faces back (0) and id 1 faces front (1), matching CAMERA_FACING_BACK and
        // CAMERA_FACING_FRONT.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @After
    public void tearDown() {
        // Removes the microphone source so the next test's setUp installs its own.
        ShadowAudioRecord.clearSource();
    }

    /** A 440 Hz tone, as many samples as the test has run the clock for since the first read. */
    private synchronized int feed(short[] buffer, int offset, int size) {
        // The first read fixes the start; samples are counted from it.
        if (opened < 0) {
            opened = clock;
        }
        // Samples owed are the clock's samples since opening minus those already given, capped at
        // size; 20 ms run after opening owes 160 samples.
        int n = (int) Math.min(size, clock - opened - samples);
        // With nothing owed it returns 0 after a 1 ms sleep, so the reading thread does not spin;
        // an interrupt is kept set.
        if (n <= 0) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }
        for (int i = 0; i < n; i++, samples++) {
            // The phase comes from the running sample count, so the tone is continuous across
            // reads; 8000 keeps it well inside the short range.
            buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples / RATE));
        }
        return n;
    }

    @Test
    public void recordingIsAnMp3AsLongAsTheFingerWasHeld() throws Exception {
        CrowdSourceActivity cs = openCrowdsource();
        // 4000 ms of holding is 200 steps of 160 samples, 32000 samples, which is 4 * RATE.
        File mp3 = record(cs, 4000);

        // All the sound the microphone gave while the finger was held, plus LAME's encoder delay,
        // padding and Info frame (a quarter second).
        assertTrue(samples >= 4 * RATE);
        // The file's length is compared with the samples actually given, within 0.1 s.
        assertEquals(samples / (double) RATE + 0.25, mpegSeconds(Files.readAllBytes(mp3.toPath())), 0.1);
    }

    @Test
    public void liftingTheFingerDuringTheCountdownRecordsNothing() throws Exception {
        CrowdSourceActivity cs = openCrowdsource();
        View button = cs.findViewById(R.id.record_button_red_inner);
        touch(button, MotionEvent.ACTION_DOWN);
        // 1500 ms is half of the 3000 ms countdown record waits through.
        run(1500);
        touch(button, MotionEvent.ACTION_UP);
        run(3000);

        // No AudioRecord was ever created, so nothing was recorded.
        assertNull(microphone);
        assertEquals(View.GONE, cs.findViewById(R.id.next_container).getVisibility());
    }

    /** Turning the device during the countdown: the new screen waits for a press and nothing records. */
    @Test
    public void turningTheDeviceDuringTheCountdownRecordsNothing() throws Exception {
        // A new controller for a screen opened with the same intent, so the test can recreate it.
        ActivityController<CrowdSourceActivity> screen =
                Robolectric.buildActivity(CrowdSourceActivity.class, openCrowdsource().getIntent()).setup();
        touch(screen.get().findViewById(R.id.record_button_red_inner), MotionEvent.ACTION_DOWN);
        run(1500);
        // recreate destroys and rebuilds the activity as a configuration change does, while the
        // countdown is still running.
        CrowdSourceActivity cs = screen.recreate().get();
        run(3000);

        assertNull(microphone);
        assertEquals(View.GONE, cs.findViewById(R.id.next_container).getVisibility());
    }

    @Test
    public void uploadAfterTheTermsReachesTheServerThenShowsInTheGalleryAndCanBeReported() throws Exception {
        CrowdSourceActivity cs = openCrowdsource();
        File mp3 = record(cs, 1000);
        takePicture(cs);
        // The count before the upload; the share checked is the one added after it.
        int before = api.shares().size();

        answerTerms(cs, AlertDialog.BUTTON_POSITIVE);
        AppRun.idleUntil(() -> api.shares().size() > before, 10000);
        // The latest share, whose fields the API recorded from the upload.
        Map<String, String> share = api.shares().get(api.shares().size() - 1);
        // The uploaded audio must be the whole recorded file, byte for byte in length.
        assertEquals(String.valueOf(mp3.length()), share.get("audio_bytes"));
        assertTrue(Integer.parseInt(share.get("image_bytes")) > 0);
        assertTrue(share.get("question").endsWith("/block/b-cathedral-question"));

        // Waits for the progress dialog to be replaced by the next dialog.
        AppRun.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer leads to the gallery, which the test follows.
        CrowdSourceGalleryActivity gallery = (CrowdSourceGalleryActivity) AppRun.follow(cs);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_gridview);
        AppRun.idleUntil(() -> grid.getAdapter().getCount() == before + 1, 5000);
        // The new share is the adapter's first item.
        CrowdSource newest = (CrowdSource) grid.getAdapter().getItem(0);
        assertTrue(newest.getLinks().getReportUrl().endsWith("/share/" + share.get("id") + "/report"));

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        CrowdSourcePreviewActivity preview = (CrowdSourcePreviewActivity) AppRun.follow(gallery);
        int reports = api.reports().size();
        // Reporting asks through a dialog tagged "discard", which is confirmed.
        shadowOf(preview).clickMenuItem(R.id.action_report);
        answerDialog(preview, "discard", AlertDialog.BUTTON_POSITIVE);
        AppRun.idleUntil(() -> api.reports().size() > reports, 5000);
        // The report names the share just uploaded.
        assertEquals(share.get("id"), api.reports().get(reports).get("share"));
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the last dialog finishes the preview screen.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void declinedTermsUploadNothing() throws Exception {
        CrowdSourceActivity cs = openCrowdsource();
        record(cs, 1000);
        pickFromGallery(cs);
        int before = api.shares().size();

        answerTerms(cs, AlertDialog.BUTTON_NEGATIVE);
        // About 400 ms of idling and real time so an upload running in the background would have
        // had time to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(before, api.shares().size());
        // Declining keeps the user on the screen.
        assertFalse(cs.isFinishing());
    }

    /** The story page as a list row opens it, then a tap on the module's question. */
    private CrowdSourceActivity openCrowdsource() throws Exception {
        Entity story;
        try (InputStream in = new URL(api.baseUrl() + "entity/story/the-cathedral").openStream()) {
            story = new Gson().fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Entity.class);
        }
        // Reporting info as a search result row would set it, so the page opens as from a list.
        story.setReportingInfo(AppUtils.buildReportingInfo("search", story.getSelf(), "cathedral", "the-cathedral", "", "0"));
        Intent intent = AppUtils.buildDetailIntent(RuntimeEnvironment.getApplication(), story);
        StoryActivity page = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.dradevex_list_view);
        // A one-element array lets the lambda keep the view it finds.
        View[] question = new View[1];
        // Polls up to 10 s until the module's thumbnail container exists in one of the rows.
        AppRun.idleUntil(() -> (question[0] = find(list, R.id.module_crowdsource_grid_layout_thumbnail_container)) != null, 10000);
        question[0].performClick();
        return (CrowdSourceActivity) AppRun.follow(page);
    }

    private static View find(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        // A list whose adapter is not set yet gives null instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View found = adapter.getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Holds the record button through the countdown and for holdMillis of recording. */
    private File record(CrowdSourceActivity cs, long holdMillis) throws Exception {
        View button = cs.findViewById(R.id.record_button_red_inner);
        // The press starts a countdown before recording begins.
        touch(button, MotionEvent.ACTION_DOWN);
        run(3000);
        // Recording has begun once the microphone's first read fixed opened.
        AppRun.idleUntil(() -> opened >= 0, 5000);
        run(holdMillis);
        // Waits until the recording thread has read every sample the clock allowed, so the
        // recording is exactly the held time.
        AppRun.idleUntil(() -> samples == clock - opened, 5000);
        touch(button, MotionEvent.ACTION_UP);
        // Recording is over once the AudioRecord reports STATE_UNINITIALIZED, as it does after
        // release.
        AppRun.idleUntil(() -> microphone != null && microphone.getState() == AudioRecord.STATE_UNINITIALIZED, 5000);
        // The recording is expected at this path on external storage.
        return new File(Environment.getExternalStorageDirectory(), "cs_sample.mp3");
    }

    /** Runs the clock in small steps, giving the recording thread time to read. */
    private static void run(long millis) throws InterruptedException {
        // Steps are 20 ms, so a length that is not a multiple of 20 rounds up: 1010 ms runs 51
        // steps.
        for (long t = 0; t < millis; t += 20) {
            // Each step gives the microphone 160 more samples, 20 ms at 8000 per second.
            clock += 20 * RATE / 1000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Real time for the recording thread to read what the step allowed.
            Thread.sleep(3);
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Event time and down time are both now, at coordinates (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    /** Past the recording to the camera: its surface comes up, to the back camera, take, retake, take, next. */
    private void takePicture(CrowdSourceActivity cs) throws Exception {
        openCamera(cs);
        // The front camera, id 1, is the first one opened.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        ViewGroup container = (ViewGroup) cs.findViewById(R.id.camera_preview);
        SurfaceView preview = (SurfaceView) container.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder does not call its callbacks by itself, so the test calls
        // surfaceCreated for the camera to start.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        cs.findViewById(R.id.switch_camera).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        cs.findViewById(R.id.take_picture).performClick();
        cs.findViewById(R.id.retake_piture).performClick();
        assertEquals(View.VISIBLE, cs.findViewById(R.id.camera_gui).getVisibility());
        cs.findViewById(R.id.take_picture).performClick();
        assertEquals(View.VISIBLE, cs.findViewById(R.id.action_gui).getVisibility());
        next(cs);
    }

    private void pickFromGallery(CrowdSourceActivity cs) throws Exception {
        openCamera(cs);
        cs.findViewById(R.id.open_gallery).performClick();
        // The pick request the app started, to which the result is delivered.
        Intent pick = shadowOf(cs).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registers three bytes as the photo's content for the app to read.
        shadowOf(cs.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Answers the pick as the gallery would, with the photo's Uri as data.
        shadowOf(cs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(View.VISIBLE, cs.findViewById(R.id.action_gui).getVisibility());
        next(cs);
    }

    private static void openCamera(CrowdSourceActivity cs) {
        touch(cs.findViewById(R.id.record_button_red_inner), MotionEvent.ACTION_DOWN);
        // Idling the main looper runs what the press posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void next(CrowdSourceActivity cs) throws Exception {
        cs.findViewById(R.id.next).performClick();
        // Waits up to 5 s for the save button to exist before the terms step.
        AppRun.idleUntil(() -> cs.findViewById(R.id.save) != null, 5000);
    }

    private static void answerTerms(CrowdSourceActivity cs, int button) throws Exception {
        cs.findViewById(R.id.save).performClick();
        answerDialog(cs, "save", button);
    }

    private static void answerDialog(FragmentActivity activity, String tag, int button) throws Exception {
        // Idling first lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs what the button's click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Seconds of audio in the MPEG-2/2.5 layer III frames (576 samples each) that fill the file. */
    private static double mpegSeconds(byte[] data) {
        // Bitrates in kbps indexed by the top four bits of the header's third byte; an index of 15
        // throws.
        int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        double seconds = 0;
        int at = 0;
        // Reads frames while a whole 4-byte header remains.
        while (at + 4 <= data.length) {
            int b1 = data[at + 1] & 0xFF, b2 = data[at + 2] & 0xFF;
            assertEquals("frame sync at " + at, 0xFF, data[at] & 0xFF);
            // Masking off the lowest bit lets that bit take either value.
            assertEquals("MPEG-2.5 layer III at " + at, 0xE2, b1 & 0xFE);
            // Bits 2 and 3 of the third byte choose the rate; a value of 3 throws.
            int rate = new int[]{11025, 12000, 8000}[(b2 >> 2) & 3];
            // Each frame adds 576 samples; at 8000 Hz that is 0.072 s.
            seconds += 576.0 / rate;
            // Frame length in bytes is 72000 * kbps / rate plus the padding bit; at 32 kbps and
            // 8000 Hz that is 288, or 289 with padding.
            at += 72000 * kbps[b2 >> 4] / rate + ((b2 >> 1) & 1);
        }
        // The frames must end exactly at the end of the file, with no bytes left over.
        assertEquals(data.length, at);
        return seconds;
    }
}
