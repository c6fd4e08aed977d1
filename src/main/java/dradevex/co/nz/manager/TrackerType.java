package dradevex.co.nz.manager;

/**
 * The analytics trackers that ApplicationManager.getTracker hands out.
 */
public enum TrackerType {
    APP_TRACKER
}
