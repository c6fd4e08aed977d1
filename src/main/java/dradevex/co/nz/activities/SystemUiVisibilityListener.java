/*
 * Keeps the action bar in step with the system bars on the full-screen image screen, by hiding it
 * when low-profile mode is on and showing it otherwise.
 */
package dradevex.co.nz.activities;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    private final ModuleImageFullScreenActivity activity;

    SystemUiVisibilityListener(ModuleImageFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the SYSTEM_UI_FLAG_LOW_PROFILE bit is tested; other visibility flags in the mask do
        // not affect the action bar.
        if ((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
            activity.getSupportActionBar().hide();
        } else {
            activity.getSupportActionBar().show();
        }
    }
}
