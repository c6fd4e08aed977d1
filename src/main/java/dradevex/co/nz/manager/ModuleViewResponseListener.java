/*
 * Success handler for the duration PUT. It logs the reporter's viewing time in whole seconds,
 * truncated, so 4999 ms logs 4. The response must be a String or the cast throws.
 */
package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;

import java.util.concurrent.TimeUnit;

class ModuleViewResponseListener implements Response.Listener {

  final PageViewReporter reporter;

  ModuleViewResponseListener(PageViewReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void onResponse(Object response) {
    logSuccess((String) response);
  }

  public void logSuccess(String message) {
    Log.d(PageViewReporter.TAG, "Reported success for " + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(reporter.totalViewedMillis)));
  }

}
