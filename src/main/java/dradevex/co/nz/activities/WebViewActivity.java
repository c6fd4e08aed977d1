package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Shows the page at the "web_view_url" extra inside the app (terms, votes, web links). The
 * optional "web_view_action_bar_title" extra titles the action bar. A loading dialog stays up
 * until WebViewPageFinishedClient hears that the page has finished.
 */
public class WebViewActivity extends BaseActivity {

	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_page);
		String title = getIntent().getStringExtra("web_view_action_bar_title");
		if (title != null) {
			setActionBarTitle(title);
		}
		loadingDialog = ProgressDialog.show(this, "", StringResourceLookup.getString(getString(R.string.web_view_loading)));
		WebView webView = (WebView) findViewById(R.id.web_view_page);
		webView.setWebViewClient(new WebViewPageFinishedClient(this));
		webView.loadUrl(getIntent().getStringExtra("web_view_url"));
	}
}
