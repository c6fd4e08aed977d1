/*
 * Handles a paid-content response by parsing the String body with Gson into PaidPremiumContent.
 * With at least one slide it opens PaidPremiumContentFullScreenActivity for a result; with none,
 * or on any exception, it shows the same error toast as the error listener.
 */
package dradevex.co.nz.activities.entityActivities;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;

import nz.co.cera.R;

import dradevex.co.nz.activities.PaidPremiumContentFullScreenActivity;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContent;

class PaidContentLoadListener implements Response.Listener {
	OrganizationActivity activity;
	PaidContentLoadListener (OrganizationActivity source) {
		this.activity = source;
	}
	@Override
	public void onResponse(Object resp) {
		parsePaidContent((String) resp);
	}

	public void parsePaidContent(final String response) {
		try {
			Log.d(activity.LOG_TAG, "onResponse");
			Gson gs = new Gson();
			PaidPremiumContent content = gs.fromJson(response, PaidPremiumContent.class);
			// An empty slide list counts as a failure: the toast is shown and no activity is
			// started.
			if (content.getSlides().size() == 0) {
				Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_getting_content), Toast.LENGTH_LONG).show();
			} else {
				Intent payPanelIntent = new Intent(activity, PaidPremiumContentFullScreenActivity.class);
				payPanelIntent.putExtra("ppc", content);
				// The indeterminate progress indicator is hidden only on this success path, just
				// before the full-screen activity starts.
				activity.setSupportProgressBarIndeterminateVisibility(false);
				// The result returns to the activity's onActivityResult with request code 8888.
				activity.startActivityForResult(payPanelIntent, 8888);
			}
		} catch (Exception e) {
			// Catches parse failures and also a null slide list, since calling size() on null
			// throws here.
			Log.d(activity.LOG_TAG, "*" + e.getMessage());
			Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_getting_content), Toast.LENGTH_LONG).show();
		}
	}
}
