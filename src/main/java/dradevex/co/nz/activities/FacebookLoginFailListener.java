/*
 * Volley error handler for the Facebook login activity that logs the message and finishes with
 * logged_in false. It reports RESULT_OK rather than cancelled, so the caller must read the extra
 * to learn the login failed.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FacebookLoginFailListener implements Response.ErrorListener {

    final FacebookLoginActivity activity;

    FacebookLoginFailListener(FacebookLoginActivity facebookLoginActivity) {
        activity = facebookLoginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(FacebookLoginActivity.TAG, "onErrorResponse: " + error.getMessage());

        Intent returnIntent = new Intent();
        returnIntent.putExtra("logged_in", false);
        activity.setResult(Activity.RESULT_OK, returnIntent);

        activity.progressDialog.dismiss();
        activity.finish();
    }
}
