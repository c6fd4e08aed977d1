package dradevex.co.nz.beacons;

import android.content.Context;
import android.os.Bundle;

import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.beacon.BeaconNotification;

public abstract class BeaconNotificationSender {

    /**
     * Sends a notification via the notification service depending on the situation
     *
     * @param data    The Bundle that will contain all necessary data
     * @param context Application context
     */
    public abstract void show(Bundle data, Context context, boolean forceShow);

    /**
     * Saves the notification data internally so that it can be viewed on the notifications screen
     *
     * @param applicationContext Context used to reach the application
     * @param notification       BeaconNotification for basic data
     */
    public void recordNotification(Context applicationContext, BeaconNotification notification) {

        // contains relies on BeaconNotification's equals. Without an override, every new BeaconNotification
        // counts as distinct and gets added.
        ApplicationManager appC = (ApplicationManager) applicationContext.getApplicationContext();

        if (!appC.getNotifications().contains(notification)) {
            appC.getNotifications().add(notification);
        }


    }

}
