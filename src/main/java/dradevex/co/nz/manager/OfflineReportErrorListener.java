package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The saved reports stay in their file and go out again on a later send.
 */
class OfflineReportErrorListener implements Response.ErrorListener {

  final OfflineReportPoster poster;

  OfflineReportErrorListener(OfflineReportPoster poster) {
    this.poster = poster;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
      Log.d(PageViewReporter.TAG, "onErrorResponse: " + new String(volleyError.networkResponse.data));
    }
  }
}
