/*
 * Handles a failed registration or authentication request. It finishes RegisterActivity with a
 * "logged_in" false extra.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegisterErrorListener implements Response.ErrorListener {

    private final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("RegisterActivity", "onErrorResponse: " + error.getMessage());
        Intent returnIntent = new Intent();
        returnIntent.putExtra("logged_in", false);
        // The result code is RESULT_OK on failure too, so callers learn the outcome only from the
        // extra.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
