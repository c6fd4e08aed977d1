/*
 * Web view client for the web view activity. It keeps each link inside the same web view and
 * dismisses the activity's loading dialog when a page finishes loading.
 */
package dradevex.co.nz.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewPageFinishedClient extends WebViewClient {

    WebViewPageFinishedClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    final WebViewActivity activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        //hide the progress dialog
        activity.loadingDialog.dismiss();
    }
}
