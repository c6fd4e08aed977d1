/*
 * Starts MainActivity with the splash screen's entities, organization types and login state under
 * the default notification action, then finishes the splash screen so back navigation does not
 * return to it.
 */
package dradevex.co.nz.activities;

import android.content.Intent;

class MainLaunchRunnable implements Runnable {
    final SplashScreenActivity activity;
    final boolean loggedIn;

    MainLaunchRunnable(SplashScreenActivity activity, boolean loggedIn) {
        this.activity = activity;
        this.loggedIn = loggedIn;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("notification_action_default");
        intent.putExtra("entities", activity.entities);
        intent.putExtra("logged_in", loggedIn);
        intent.putParcelableArrayListExtra("organization_types", activity.organizationTypes);
        activity.startActivity(intent);
        activity.finish();
    }
}
