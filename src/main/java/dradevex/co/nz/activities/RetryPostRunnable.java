package dradevex.co.nz.activities;

class RetryPostRunnable implements Runnable {
    final SplashScreenActivity activity;

    RetryPostRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Schedules locationPoll on the activity's handler after 500 ms.
        activity.handler.postDelayed(activity.locationPoll, 500L);
    }
}
