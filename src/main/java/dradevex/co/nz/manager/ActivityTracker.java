package dradevex.co.nz.manager;

import android.app.Activity;
import android.util.Log;

/**
 * Follows one activity of the app and logs each time it comes to the front.
 */
public class ActivityTracker {

    private static final String TAG = ActivityTracker.class.getSimpleName();

    private final Activity activity;

    public ActivityTracker(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        Log.d(TAG, "resumed " + activity.getClass().getSimpleName());
    }
}
