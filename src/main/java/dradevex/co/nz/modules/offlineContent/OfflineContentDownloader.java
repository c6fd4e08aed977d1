/*
 * Android service that downloads content for offline use, one task at a time. Each start intent's
 * bundle is forwarded as a message to a ServiceHandler on a background HandlerThread, which builds
 * a task and either starts it or queues it. While a task runs, the service stays in the foreground
 * with a progress notification. DownloadCompleteCallback later removes the task from the queue and
 * starts the next one, sharing the package-visible builder, manager and queue.
 */
package dradevex.co.nz.modules.offlineContent;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import nz.co.cera.R;

import dradevex.co.nz.offline.OfflineContentPaths;
import dradevex.co.nz.utils.StringResourceLookup;

public class OfflineContentDownloader extends Service {

    static final String LOG_TAG = OfflineContentDownloader.class.getSimpleName();

    private Looper serviceLooper;
    private ServiceHandler handler;
    private final IBinder binder = new ServiceBinder(this);
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * The head of this queue is the running task and the others wait. It is created in onCreate
     * and changed by ServiceHandler and DownloadCompleteCallback.
     */
    Queue<OfflineContentTask> downloadQueue;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        downloadQueue = new LinkedList<>();
        createStorageDirectories();
        // The background thread keeps task setup off the main thread; its looper is quit in
        // onDestroy.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        handler = new ServiceHandler(this, serviceLooper);
    }

    /**
     * Starts the task's request chain, then puts the service in the foreground with an
     * indeterminate bar until the task posts real progress under the same id.
     */
    final void startDownload(OfflineContentTask task, int id) {
        task.start();

        String title = task.getEntityName();
        notificationBuilder.setContentTitle(title + " " + StringResourceLookup.getString(getResources().getString(R.string.offline_content_download)))
                .setContentText(StringResourceLookup.getString(getResources().getString(R.string.initializing)))
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setVibrate(getVibrationPattern())
                .setProgress(0, 0, true);

        startForeground(id, notificationBuilder.build());
        Toast.makeText(this, StringResourceLookup.getString(getResources().getString(R.string.offline_content_download_starting)), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Bundle data = extras.getBundle("offline_content_bundle");

            // arg1 carries startId; the task uses it as its notification id, and the completion
            // callback passes it to stopSelf.
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.setData(data);
            handler.sendMessage(msg);
        }
        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent, which the check above skips.
        return START_STICKY;
    }

    private void createStorageDirectories() {

        // Existing folders are left as they are, so running this on each create changes nothing
        // once they exist.
        File rootDirectory = new File(getFilesDir() + File.separator + "offline_content");
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }

        File organizationDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.ORGANIZATION_PATH);
        if (!organizationDirectory.exists()) {
            organizationDirectory.mkdirs();
        }
        File exhibitDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.EXHIBIT_PATH);
        if (!exhibitDirectory.exists()) {
            exhibitDirectory.mkdirs();
        }
        File storyDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.STORY_PATH);
        if (!storyDirectory.exists()) {
            storyDirectory.mkdirs();
        }
        File audioDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.AUDIO_PATH);
        if (!audioDirectory.exists()) {
            audioDirectory.mkdirs();
        }
        File videoDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.VIDEO_PATH);
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
        File urlsDirectory = new File(getFilesDir() + File.separator + OfflineContentPaths.URLS_PATH);
        if (!urlsDirectory.exists()) {
            urlsDirectory.mkdirs();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceLooper.quit();
        Log.d(LOG_TAG, "Service being destroyed");
    }

    final long[] getVibrationPattern() {
        // Android reads this as alternating off and on durations in milliseconds: wait 1000,
        // vibrate 500, pause 100.
        return new long[]{1000, 500, 100};
    }
}
