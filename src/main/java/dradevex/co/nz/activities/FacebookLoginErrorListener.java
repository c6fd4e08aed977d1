/*
 * Volley error handler for the Facebook login flow. It logs any server error body, then dismisses
 * the progress dialog and ends the login activity with RESULT_CANCELED and a logged_in extra of
 * false.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FacebookLoginErrorListener implements Response.ErrorListener {

    final FacebookLoginActivity activity;

    FacebookLoginErrorListener(FacebookLoginActivity facebookLoginActivity) {
        activity = facebookLoginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Each link is checked because a timeout or lost connection gives no network response to
        // read.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {

            Log.d(FacebookLoginActivity.TAG, "onErrorResponse: " + new String(error.networkResponse.data));
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("logged_in", false);
        activity.setResult(Activity.RESULT_CANCELED, returnIntent);

        activity.progressDialog.dismiss();
        activity.finish();
    }
}
