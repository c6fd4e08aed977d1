package dradevex.co.nz.activities;

class RetryPostRunnable implements Runnable {
    final SplashScreenActivity activity;

    RetryPostRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Schedules timeoutTask on the activity's handler after 500 ms.
        activity.handler.postDelayed(activity.timeoutTask, 500L);
    }
}
