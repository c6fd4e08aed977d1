/*
 * Error handler for the initial page-view POST. It logs any response body. In offline mode it also
 * marks the reporter savedOffline, which makes a later reportView write the report to the offline
 * file instead of sending it.
 */
package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PageViewErrorListener implements Response.ErrorListener {

  final PageViewReporter reporter;

  PageViewErrorListener(PageViewReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {

    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
      Log.d(PageViewReporter.TAG, "onErrorResponse: " + new String(volleyError.networkResponse.data));
    }

    if (((ApplicationManager) reporter.context.getApplicationContext()).isOfflineMode()) {
      reporter.savedOffline = true;
    }
  }


}
