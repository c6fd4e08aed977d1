/*
 * Reacts to Facebook session state changes for the login activity. An opened session is handed to
 * authenticateFacebook. A CLOSED_LOGIN_FAILED state dismisses the spinner and finishes the
 * activity with logged_in false. Any other state is only logged.
 */
package dradevex.co.nz.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class FacebookSessionCallback implements Session.StatusCallback {

    final FacebookLoginActivity activity;

    FacebookSessionCallback(FacebookLoginActivity facebookLoginActivity) {
        activity = facebookLoginActivity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

        Log.d(FacebookLoginActivity.TAG, "Facebook state: " + state.toString());
        // The session is checked before the state, so an opened session is authenticated whatever
        // state value comes with it.
        if (session.isOpened()) {

            activity.authenticateFacebook(session);
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            //stop the spinner and finish the activity if login on facebook failed
            {
                activity.progressDialog.dismiss();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("logged_in", false);

                // An unreachable-address failure reports RESULT_CANCELED and shows a connection
                // error dialog. Every other login failure reports RESULT_OK, so callers tell it
                // apart only by the extra.
                if (exception.getMessage() != null && exception.getMessage().contains("ERR_ADDRESS_UNREACHABLE")) {
                    activity.setResult(Activity.RESULT_CANCELED, returnIntent);

                    new AlertDialog.Builder(activity)
                            .setTitle(StringResourceLookup.getString(activity.getString(R.string.error)))
                            .setMessage(StringResourceLookup.getString(activity.getString(R.string.connection_problem)))
                            .setCancelable(true)
                            .show();
                } else {
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                }

                activity.finish();
            }
        }
    }
}
