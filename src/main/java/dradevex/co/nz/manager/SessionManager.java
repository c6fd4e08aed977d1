package dradevex.co.nz.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import dradevex.co.nz.models.Authentication;

/**
 * The user's session, kept in SharedPreferences: login state, tokens and links of the last
 * Authentication, device id, previous search locations and beacon flags. Every setter writes
 * through at once, so a new instance after a restart reads the same values back.
 */
public class SessionManager {

    private static final String PREFS_NAME = "session";
    private static final String LOGGED_IN = "logged_in", ACCESS_TOKEN = "access_token",
            REFRESH_TOKEN = "refresh_token", EXPIRES_IN = "expires_in", USER_LINK = "user_link",
            LIKE_LINK = "like_link", PRODUCT_LINK = "product_link", DEVICE_ID = "device_id",
            PREVIOUS_LOCATIONS = "previous_locations", WAITING_NOTIFICATIONS = "waiting_notifications",
            BEACON_SHOWN = "beacon_shown_", BEACON_TIME = "beacon_time_";

    private static SessionManager instance;

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Called by ApplicationManager.initialize before anything reads the session.
     */
    public static void init(Context context) {
        instance = new SessionManager(context.getApplicationContext());
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean(LOGGED_IN, loggedIn).apply();
    }

    /**
     * Stores the tokens and the user, like and product links of a password, Facebook or refresh
     * grant.
     */
    public void setAuthentication(Authentication authentication) {
        editor.putString(ACCESS_TOKEN, authentication.getAccessToken())
                .putString(REFRESH_TOKEN, authentication.getRefreshToken())
                .putInt(EXPIRES_IN, authentication.getExpireIn())
                .putString(USER_LINK, authentication.getUser())
                .putString(LIKE_LINK, authentication.getLike())
                .putString(PRODUCT_LINK, authentication.getProduct());
        editor.apply();
    }

    public void saveAuthentication(Authentication authentication) {
        setAuthentication(authentication);
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    public String getAuthToken() {
        return getAccessToken();
    }

    public String getRefreshToken() {
        return prefs.getString(REFRESH_TOKEN, null);
    }

    /**
     * The likes list of the user (the Authentication's like link).
     */
    public String getLikeLink() {
        return prefs.getString(LIKE_LINK, null);
    }

    public String getUserLink() {
        return prefs.getString(USER_LINK, null);
    }

    public String getProductLink() {
        return prefs.getString(PRODUCT_LINK, null);
    }

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        editor.putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * A copy of the stored set, or null when none is stored.
     */
    public Set<String> getPreviousLocations() {
        Set<String> locations = prefs.getStringSet(PREVIOUS_LOCATIONS, null);
        return locations == null ? null : new HashSet<>(locations);
    }

    public void setPreviousLocations(Set<String> locations) {
        editor.putStringSet(PREVIOUS_LOCATIONS, locations).apply();
    }

    public boolean isBeaconShown(String id) {
        return prefs.getBoolean(BEACON_SHOWN + id, false);
    }

    public void setBeaconShown(String id, boolean shown) {
        editor.putBoolean(BEACON_SHOWN + id, shown).apply();
    }

    public long getBeaconTimestamp(String id) {
        return prefs.getLong(BEACON_TIME + id, 0);
    }

    public void setBeaconTimestamp(String id, long timestamp) {
        editor.putLong(BEACON_TIME + id, timestamp).apply();
    }

    public int getWaitingNotifications() {
        return prefs.getInt(WAITING_NOTIFICATIONS, 0);
    }

    public void setWaitingNotifications(int count) {
        editor.putInt(WAITING_NOTIFICATIONS, count).apply();
    }

    /**
     * Setters already apply their values; this writes them to disk before returning.
     */
    public void save() {
        editor.commit();
    }

    /**
     * Logout: drops the tokens and the user's links.
     */
    public void clearSessionData() {
        editor.remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(EXPIRES_IN).remove(USER_LINK)
                .remove(LIKE_LINK).remove(PRODUCT_LINK).apply();
    }

    /**
     * End of a run of the app: no notification is waiting any more and, with beacons, every
     * beacon may be shown again.
     */
    public void clearSession(boolean beacons) {
        editor.remove(WAITING_NOTIFICATIONS);
        if (beacons) removeAll(BEACON_SHOWN);
        editor.apply();
    }

    /**
     * With beacons, forgets when each beacon was last seen.
     */
    public void clearCache(boolean beacons) {
        if (beacons) removeAll(BEACON_TIME);
        editor.apply();
    }

    private void removeAll(String... prefixes) {
        for (String key : prefs.getAll().keySet()) {
            for (String prefix : prefixes) {
                if (key.startsWith(prefix)) editor.remove(key);
            }
        }
    }
}
