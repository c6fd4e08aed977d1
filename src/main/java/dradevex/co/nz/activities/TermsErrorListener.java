package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs (the register screen uses it for the agreements request); termsLoaded stays false,
 * so InitPollTask calls fetchAgreements again.
 */
class TermsErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    TermsErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("RegisterActivity", "onError: countries request");
    }
}
