/*
 * Run on the main looper, this sends the grouped offline payload as one request to the app's API
 * address. It is queued under the page-view tag with a 5 s timeout, two retries and no backoff
 * growth.
 */
package dradevex.co.nz.manager;

import com.android.volley.DefaultRetryPolicy;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.network.ParamsRequest;

class OfflineReportPoster implements Runnable {

  final OfflineReportSender sender;

  OfflineReportPoster(OfflineReportSender sender) {
    this.sender = sender;
  }

  @Override
  public void run() {

    ParamsRequest request = new ParamsRequest(AppConstants.API_URL,
        sender.payload.toString(),
        new OfflineReportErrorListener(this),
        new OfflineReportResponseListener(this), null);

    RequestManager.getInstance().addToRequestQueue(request, PageViewReporter.TAG, new DefaultRetryPolicy(5000, 2, 1f));

  }

}
