/*
 * Serves as the Volley error callback for the register screen's countries request; it ignores the
 * error's contents and records a fixed debug message.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs; countriesLoaded stays false, so InitPollTask calls fetchCountries again.
 */
class CountriesRetryErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    CountriesRetryErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d("RegisterActivity", "onError: countries request");
    }
}
