/*
 * Reports a failed login request to the user. A readable error body is shown in a dialog with its
 * detail message. A missing or unreadable body falls back to the activity's connection error.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dradevex.co.nz.models.module.ErrorResponse;

class ErrorDialogListener implements Response.ErrorListener {
    private final LoginActivity activity;

    ErrorDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(LoginActivity.TAG, "onErrorResponse: " + error.getMessage());
        activity.progressDialog.dismiss();
        // No networkResponse means no HTTP reply arrived at all, which is treated as a connection
        // problem.
        if (error.networkResponse != null) {
            String descJson = new String(error.networkResponse.data);
            Log.d(LoginActivity.TAG, descJson);
            Gson gson = new Gson();
            ErrorResponse r = null;
            try {
                // Gson returns null for an empty body and throws on malformed JSON. Both cases end
                // in showConnectionError below.
                r = gson.fromJson(descJson, ErrorResponse.class);
            } catch (JsonParseException e) {
                Log.d(LoginActivity.TAG, "onErrorResponse: unreadable error body", e);
            }
            if (r == null) {
                activity.showConnectionError();
                return;
            }
            Log.d(LoginActivity.TAG, descJson);
            AlertDialog alert = new AlertDialog.Builder(activity)
                    .setMessage(r.getErorDetail())
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new ErrorDialogOkListener(this))
                    .show();
            // The message TextView only exists once show() has built the dialog, so it is looked
            // up afterwards and centered.
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
        } else {
            activity.showConnectionError();
        }
    }
}
