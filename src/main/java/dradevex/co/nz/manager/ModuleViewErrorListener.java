/*
 * Error handler for the duration PUT that reportView sends. It logs the server's response body,
 * decoded with the platform default charset, when there is one, and otherwise does nothing.
 */
package dradevex.co.nz.manager;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ModuleViewErrorListener implements Response.ErrorListener {

  final PageViewReporter reporter;

  ModuleViewErrorListener(PageViewReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {

    if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
      Log.d(PageViewReporter.TAG, "onErrorResponse: " + new String(volleyError.networkResponse.data));
    }

  }

}
