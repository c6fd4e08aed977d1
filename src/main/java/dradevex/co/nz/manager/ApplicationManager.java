package dradevex.co.nz.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import dradevex.co.nz.beacon.BeaconNotification;
import dradevex.co.nz.offline.OfflineContentPaths;

/**
 * The application: sets up the managers once, and holds the activity in front, the foreground
 * and offline states, the beacon notification intents and the analytics trackers.
 */
public class ApplicationManager extends Application {

    private boolean initialized, inForeground, networkActive, offlineMode, loading;
    private FragmentActivity currentActivity;
    private final ArrayList<Intent> notificationIntents = new ArrayList<>();
    private final ArrayList<BeaconNotification> notifications = new ArrayList<>();
    private final HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets up the managers in the order they need each other: the session first (the device id
     * lives there), then location and requests (every request's headers read both), then images
     * on the request queue. Page views saved while offline are sent.
     */
    public void initialize(Activity activity, boolean foreground) {
        SessionManager.init(this);
        LocationManager.init(this);
        RequestManager.init(this);
        ImageLoaderManager.init();
        initOfflineImageLoader();
        inForeground = foreground;
        initialized = true;
        PageViewReporter.sendOfflineReports(this);
    }

    public void registerActivity(FragmentActivity activity) {
        currentActivity = activity;
    }

    public FragmentActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void setNetworkActive(boolean networkActive) {
        this.networkActive = networkActive;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * A tapped notification starts the app afresh when none of its activities is left.
     */
    public boolean shouldLaunchSplashScreen() {
        return currentActivity == null || currentActivity.isFinishing();
    }

    public ArrayList<Intent> getNotificationIntents() {
        return notificationIntents;
    }

    /**
     * Offline mode: the app shows the content downloaded for offline use.
     */
    public void setOfflineMode(boolean offlineMode) {
        // Back online: the page views saved meanwhile are sent.
        if (this.offlineMode && !offlineMode) {
            PageViewReporter.sendOfflineReports(this);
        }
        this.offlineMode = offlineMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isOffline() {
        return offlineMode;
    }

    public boolean isOfflineEnabled() {
        return offlineMode;
    }

    /**
     * Offline only uploaded videos play; the others are streamed from their sites.
     */
    public boolean isUploadedVideosOnly() {
        return offlineMode;
    }

    public synchronized Tracker getTracker(TrackerType type) {
        if (!trackers.containsKey(type)) {
            trackers.put(type, GoogleAnalytics.getInstance(this).newTracker(type.name()));
        }
        return trackers.get(type);
    }

    /**
     * The beacon notifications received, shown in the notification centre.
     */
    public ArrayList<BeaconNotification> getNotifications() {
        return notifications;
    }

    /**
     * The notification received for this entity, or null.
     */
    public BeaconNotification getNotification(String entityId) {
        for (BeaconNotification notification : notifications) {
            if (notification.getId().equals(entityId)) {
                return notification;
            }
        }
        return null;
    }

    public int getNotificationCount() {
        return notifications.size();
    }

    /**
     * Universal-Image-Loader, with which the offline download keeps its images: on disk under
     * offline_content/images, each named by its URL's hash code as OfflineFileCleaner expects.
     */
    private void initOfflineImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getFilesDir(), OfflineContentPaths.IMAGES_PATH), null,
                        new HashCodeFileNameGenerator()))
                .defaultDisplayImageOptions(options)
                .build());
    }
}
