package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;

/**
 * The saved reports were taken: their file is deleted so they are not sent twice.
 */
class OfflineReportResponseListener implements Response.Listener<String> {

  final OfflineReportPoster poster;

  OfflineReportResponseListener(OfflineReportPoster poster) {
    this.poster = poster;
  }

  @Override
  public void onResponse(String response) {
    Log.d(PageViewReporter.TAG, "Offline reports sent");
    poster.sender.reportFile.delete();
  }
}
