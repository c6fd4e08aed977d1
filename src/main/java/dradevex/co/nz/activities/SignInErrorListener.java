package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import nz.co.cera.R;

import dradevex.co.nz.models.module.ErrorResponse;
import dradevex.co.nz.utils.StringResourceLookup;

//listener for error
class SignInErrorListener implements Response.ErrorListener {

    final LoginActivity activity;

    SignInErrorListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(LoginActivity.TAG, "onErrorResponse: " + error.getMessage());

        // A server reply carries a JSON error whose detail is shown. With no reply, such as a
        // timeout or no connection, or with an unreadable reply, the generic sign-in error is shown instead.
        ErrorResponse errorResponse = null;
        if (error.networkResponse != null) {

            String response = new String(error.networkResponse.data);
            Log.d(LoginActivity.TAG, response);

            Gson gson = new Gson();
            // A body that is not JSON makes Gson throw, and an empty one yields null. Either
            // case falls back to the generic sign-in error below.
            try {
                errorResponse = gson.fromJson(response, ErrorResponse.class);
            } catch (JsonParseException e) {
                Log.d(LoginActivity.TAG, "onErrorResponse: unreadable error body");
            }
        }
        if (errorResponse != null) {
            activity.progressDialog.dismiss();
            TextView tv;
            // findViewById on the message view works only after show(), which is why it is chained
            // after it.
            tv = (TextView)new AlertDialog.Builder(activity)
                    .setMessage(errorResponse.getErorDetail())
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new LoginErrorOkListener(this)).show().findViewById(android.R.id.message);

            tv.setGravity(Gravity.CENTER);
        } else {
            activity.progressDialog.dismiss();
            TextView tv;
            tv = (TextView)new AlertDialog.Builder(activity)
                    .setTitle(StringResourceLookup.getString(activity.getString(R.string.error)))
                    .setMessage(StringResourceLookup.getString(activity.getString(R.string.signin_error)))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new LoginErrorDismissListener(this)).show().findViewById(android.R.id.message);

            tv.setGravity(Gravity.CENTER);
        }
    }
}
