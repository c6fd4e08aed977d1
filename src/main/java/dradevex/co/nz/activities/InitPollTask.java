/*
 * Timer task that retries the register screen's two loads: each tick refetches whichever of
 * countries and agreements is not yet loaded, and cancels the timer once both are.
 */
package dradevex.co.nz.activities;

import java.util.TimerTask;

class InitPollTask extends TimerTask {
    final RegisterActivity activity;

    InitPollTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countriesLoaded && activity.termsLoaded) {
            activity.timer.cancel();
        } else {
            if (!activity.countriesLoaded) {
                activity.fetchCountries();
            }
            if (!activity.termsLoaded) {
                activity.fetchAgreements();
            }
        }
    }
}
