/*
 * Handles a failed login request. It closes the progress dialog and finishes the login screen with
 * a "logged_in" false extra.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {

    private final LoginActivity activity;

    LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(LoginActivity.TAG, "onErrorResponse: " + error.getMessage());
        Intent returnIntent = new Intent();
        returnIntent.putExtra("logged_in", false);
        // The result code is RESULT_OK even on failure, so callers must read the "logged_in" extra
        // to learn the outcome.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.progressDialog.dismiss();
        activity.finishActivity();
    }
}
