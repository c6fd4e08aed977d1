/*
 * Runs when a task finishes. It turns the service's notification into a completion notice, takes
 * the finished task off the head of the download queue, tells the bound client, and starts the
 * next queued task. It works on the service through the handler's downloader reference and relies
 * on the running task being the queue head, which is where ServiceHandler and this method put it.
 */
package dradevex.co.nz.modules.offlineContent;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import nz.co.cera.R;

import dradevex.co.nz.auth.ServiceMessageListener;
import dradevex.co.nz.utils.StringResourceLookup;

class DownloadCompleteCallback implements ServiceMessageListener {
    final ServiceHandler handler;

    DownloadCompleteCallback(ServiceHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onMessage(int id, String name, Messenger messenger) {

        //Build the successful download notification
        handler.downloader.notificationBuilder.setContentTitle(name)
                .setContentText(StringResourceLookup.getString(handler.downloader.getResources().getString(R.string.download_notification_complete)))
                .setAutoCancel(true)
                .setVibrate(handler.downloader.getVibrationPattern())
                .setProgress(0, 0, false)
                .setTicker(StringResourceLookup.getString(handler.downloader.getResources().getString(R.string.download_notification_complete)))
                .setSmallIcon(R.drawable.ic_notification_icon);

        PendingIntent pendingIntent = PendingIntent.getActivity(handler.downloader, 0, new Intent(), 0);
        handler.downloader.notificationBuilder.setContentIntent(pendingIntent);

        // Removing the foreground progress notification first lets the completion notice below be
        // posted under the same id.
        handler.downloader.stopForeground(true);
        handler.downloader.notificationManager.notify(id, handler.downloader.notificationBuilder.build());
        // id is the start id that onStartCommand put in msg.arg1, so stopSelf(id) stops the
        // service only if no later start request has arrived, which keeps it alive for queued
        // tasks.
        handler.downloader.stopSelf(id);

        //Task completed remove it from queue
        handler.downloader.downloadQueue.poll();

        if (messenger != null) {

            //Tell the client that the download is complete
            Message message = new Message();
            // what 0 marks completion; the task's progress messages use what 1.
            message.what = 0;
            try {
                Log.d(OfflineContentDownloader.LOG_TAG, "sending download complete message");
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //If the queue is not empty kick off the next item
        if (!handler.downloader.downloadQueue.isEmpty()) {
            // The next task gets its own notification id, which is the start id of its request.
            OfflineContentTask next = handler.downloader.downloadQueue.peek();
            int nextId = next.getNotificationId();
            handler.downloader.startDownload(handler.downloader.downloadQueue.peek(), nextId);
        }
    }
}
