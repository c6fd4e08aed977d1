/*
 * Delivers a ranged beacon as a system notification or an in-app dialog, then records it and
 * refreshes whichever notification screen is in front. In the background, show builds the launch
 * intent and loads the image, and BeaconImageListener calls postNotification. postNotification
 * queues the intent in the application's notification intents and raises the waiting count in
 * SessionManager. showWaiting drains that queue back through show. The shown flags and waiting
 * count live in SessionManager and are saved after each change.
 */
package dradevex.co.nz.beacons;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.activities.FlyOutActivity;
import dradevex.co.nz.activities.NotificationCenterActivity;
import dradevex.co.nz.activities.NotificationFakeActivity;
import dradevex.co.nz.activities.SplashScreenActivity;
import dradevex.co.nz.dialogs.BeaconNotificationDialog;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Shows a beacon as a system notification when the app is in the background, or as an in-app
 * dialog when it is in the foreground. Each beacon id is shown once unless forceShow is true.
 */
public class BeaconNotifier extends BeaconNotificationSender {

    private static final String tag = BeaconNotifier.class.getSimpleName();

    @Override
    public void show(Bundle extras, Context context, boolean forceShow) {

        ApplicationManager appC = ((ApplicationManager) context.getApplicationContext());
        // The bundle must carry the beacon under this key, or getId throws NullPointerException.
        BeaconObject beacon = extras.getParcelable("notification_bundle_type_beacon");
        String beaconId = beacon.getId();


        boolean isInForeground = appC.isInForeground();
        // forceShow skips the once-per-beacon check; showWaiting needs this because
        // postNotification already marked its beacons shown.
        if (SessionManager.getInstance().isBeaconShown(beaconId) && !forceShow) {


            return;
        }

        boolean success = false;

        if (!isInForeground) {

            Intent notificationIntent;
            if(!appC.shouldLaunchSplashScreen()) {
                notificationIntent = new Intent(appC, NotificationFakeActivity.class);
                Log.d(tag, "using intent fake activity");
            } else {
                notificationIntent = new Intent(appC, SplashScreenActivity.class);
                Log.d(tag, "using intent splash srceen");
            }

            // The flag travels in the notification's bundle, so when showWaiting later shows it in
            // the foreground the tone and vibration are not repeated; bundles without the key
            // default to playing them.
            extras.putBoolean("beacon_play_tone_and_vibrate", false);
            notificationIntent.putExtra("notification_extra_data_bundle", extras);
            notificationIntent.setAction("notification_action_beacon");

            //Load image here and then send the notification.
            ImageLoaderManager.getInstance().loadImage(beacon.getImageUrl(), new BeaconImageListener(this, notificationIntent, beacon, appC));
            // Counts as success once the image load is requested; the notification is posted later
            // by the image listener, which also marks the beacon shown.
            success = true;


        } else {

            if (extras.getBoolean("beacon_play_tone_and_vibrate", true)) {
                playAlert(appC);
            }
            // In the foreground the application must have a current activity, whose fragment
            // manager hosts the dialog.
            FragmentManager fm = appC.getCurrentActivity().getSupportFragmentManager();
            BeaconNotificationDialog dialog = (BeaconNotificationDialog) fm.findFragmentByTag("BeaconNotificationDialogFragment");

            // An open dialog found by tag receives further beacons instead of a second dialog
            // being stacked.
            if (dialog != null) {
                dialog.addBeacon(beacon);
                success = true;
            } else {
                try {

                    dialog = BeaconNotificationDialog.newInstance(beacon);
                    dialog.show(fm, "BeaconNotificationDialogFragment");
                    // Runs the show transaction now, so a beacon arriving right after finds this
                    // dialog by tag.
                    fm.executePendingTransactions();
                    success = true;

                } catch (Exception e) {
                    // If the dialog cannot be shown, success stays false, so the beacon is not
                    // marked shown and can appear on a later range.
                    e.printStackTrace();
                }

            }


        }

        // Recorded even when showing failed; the notification centre or fly-out badge is then
        // refreshed if that activity is current.
        super.recordNotification(appC, new BeaconNotification(beacon));

        if(appC.getCurrentActivity() instanceof NotificationCenterActivity){
            ((NotificationCenterActivity) appC.getCurrentActivity()).refreshNotifications();
        }

        if(appC.getCurrentActivity() instanceof FlyOutActivity){
            ((FlyOutActivity) appC.getCurrentActivity()).updateNotificationBadge();
        }

        if (success) {
            SessionManager.getInstance().setBeaconShown(beaconId, true);
            SessionManager.getInstance().save();
        }


    }


    private void playAlert(Context c){
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(c, soundUri);
            r.play();

            Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern waits 1000 ms, vibrates 500 ms and pauses 100 ms; repeat index -1 plays
            // it once.
            v.vibrate(vibrationPattern(), -1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long[] vibrationPattern() {
        // Vibration pattern
        return new long[]{1000, 500, 100};
    }


    final void postNotification(Intent notificationIntent, BeaconObject beacon, ApplicationManager appC, Bitmap largeIcon) {

        // Added before the summary is built, so buildNotificationSummary includes this beacon's
        // message.
        appC.getNotificationIntents().add(notificationIntent);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String beaconMessage = beacon.getMessage();
        String beaconDescription = beacon.getDescription();
        String beaconId = beacon.getId();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(appC)
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setLargeIcon(largeIcon)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setVibrate(vibrationPattern());

        int waitingNotifications = SessionManager.getInstance().getWaitingNotifications();


        // With nothing waiting, the notification uses the beacon's own title and text; otherwise
        // it becomes a summary of every queued message. E.g. the first post sees count 0, shows
        // the beacon title and stores 1; the second sees 1, summarises both with number 2 and
        // stores 2.
        if (waitingNotifications > 0) {

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            builder.setContentTitle(StringResourceLookup.getString(appC.getResources().getString(R.string.notification_waiting)));
            builder.setContentText(StringResourceLookup.getString(appC.getResources().getString(R.string.swipe_to_see_notifcation)));
            bigStyle.bigText(this.buildNotificationSummary(appC));
            bigStyle.setBigContentTitle(StringResourceLookup.getString(appC.getResources().getString(R.string.notification_waiting)));
            bigStyle.setSummaryText(StringResourceLookup.getString(appC.getResources().getString(R.string.touch_to_see_notifcation)));
            builder.setStyle(bigStyle);
            builder.setNumber(waitingNotifications + 1);


        } else {

            builder.setContentTitle(beaconMessage);
            builder.setContentText(beaconDescription);

        }

        SessionManager.getInstance().setBeaconShown(beaconId, true);
        SessionManager.getInstance().setWaitingNotifications(++waitingNotifications);
        SessionManager.getInstance().save();

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Updates the extras of the pending intent already held for this intent, so the tap carries
        // this beacon's.
        PendingIntent pendingIntent = PendingIntent.getActivity(appC, 1200, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) appC.getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id makes every post replace the previous notification rather than add one, which
        // is why the summary lists all waiting beacons.
        notificationManager.notify(3000, builder.build());

        Log.d(tag, "SENDING NOTIFICATION: " + beaconMessage + " :: ");
    }

    /**
     * Shows the beacons whose notifications wait (posted while the app was in the background) in
     * the dialog over the activity now in front, without the alert their notification played.
     */
    public static void showWaiting(Context context) {
        ApplicationManager appC = (ApplicationManager) context.getApplicationContext();
        // Copies, then clears the queue and resets the count before showing, so stored state
        // starts empty; each bundle still has the no-alert flag set by show.
        ArrayList<Intent> waiting = new ArrayList<Intent>(appC.getNotificationIntents());
        appC.getNotificationIntents().clear();
        SessionManager.getInstance().setWaitingNotifications(0);
        for (Intent intent : waiting) {
            new BeaconNotifier().show(intent.getBundleExtra("notification_extra_data_bundle"), appC, true);
        }
    }

    private String buildNotificationSummary(ApplicationManager appC) {

        String summary = "";
        ArrayList<Intent> intents = appC.getNotificationIntents();

        if (intents.size() > 0) {

            for (int i = 0; i < intents.size(); i++) {

                if (intents.get(i).getAction().equals("notification_action_beacon")) {

                    // Newline only between entries: messages A and B give A, newline, B.
                    if (!TextUtils.isEmpty(summary)) summary = summary + "\n";
                    BeaconObject beacon = intents.get(i).getBundleExtra("notification_extra_data_bundle").getParcelable("notification_bundle_type_beacon");
                    summary = summary + beacon.getMessage();

                }

            }

        }
        return summary;
    }
}
