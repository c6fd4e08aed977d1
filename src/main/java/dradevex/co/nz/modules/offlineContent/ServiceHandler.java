package dradevex.co.nz.modules.offlineContent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Turns each start message into a task. The head of downloadQueue is always the task currently
 * downloading.
 */
final class ServiceHandler extends Handler {
    final OfflineContentDownloader downloader;

    public ServiceHandler(OfflineContentDownloader downloader, Looper looper) {
        super(looper);
        this.downloader = downloader;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadCompleteCallback callback = new DownloadCompleteCallback(this);
        OfflineContentTask task = new OfflineContentTask(downloader, msg, false, null, callback);
        //If the queue is empty its safe to proceed with download task
        if (downloader.downloadQueue.isEmpty()) {
            // The task is queued before it starts, so the completion callback's poll() removes
            // this task.
            downloader.downloadQueue.add(task);
            downloader.startDownload(task, msg.arg1);
        } else {
            //Currently downloading an item so we add
            //task to the queue and make a toast to
            //inform user
            Toast.makeText(downloader, StringResourceLookup.getString(downloader.getResources().getString(R.string.add_to_queue)), Toast.LENGTH_SHORT).show();
            // A queued task is started later by DownloadCompleteCallback, under its own
            // notification id.
            downloader.downloadQueue.add(task);
        }
    }
}
