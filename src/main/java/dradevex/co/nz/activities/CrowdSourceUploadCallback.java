/*
 * Receives the outcome of a crowd source upload through the ItemActionListener interface.
 * onNameSelected is the success path and onReset the failure path; onIndexSelected and onClear do
 * nothing. Both paths first dismiss the progress dialog passed in. On success it either shows a
 * dialog offering share or done, or opens the gallery at once when sharing is off. On failure it
 * shows an error dialog whose OK clears isUploading.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.google.gson.Gson;

import nz.co.cera.R;

import dradevex.co.nz.auth.ItemActionListener;
import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;
import dradevex.co.nz.utils.StringResourceLookup;

class CrowdSourceUploadCallback implements ItemActionListener {

    final CrowdSourceActivity activity;
    final ProgressDialog dialog;

    CrowdSourceUploadCallback(CrowdSourceActivity crowdSourceActivity, ProgressDialog progressDialog) {
        activity = crowdSourceActivity;
        dialog = progressDialog;
    }

    @Override
    public void onNameSelected(String response) {
        Log.d(CrowdSourceActivity.TAG, "onResponse: " + response);

        //mark that the crowdsource was success
        activity.isUploading = true;

        Gson gson = new Gson();
        // Every success branch calls this fragment, so the crowdsource container must hold a
        // CrowdSourcePreviewFragment, or the cast fails.
        CrowdSourcePreviewFragment fragment = (CrowdSourcePreviewFragment) activity.fragmentManager.findFragmentById(R.id.crowdsource_container);

        dialog.dismiss();

        // With sharing enabled, a non-cancelable dialog makes the user choose between sharing and
        // going on to the gallery; otherwise the gallery opens immediately.
        if (activity.shareEnabled) {
            //show success message
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(StringResourceLookup.getString(activity.getResources().getString(R.string.success)))
                    .setPositiveButton(StringResourceLookup.getString(activity.getResources().getString(R.string.action_share)), new CrowdSourceShareClickListener(this, fragment))
                    .setNegativeButton(StringResourceLookup.getString(activity.getResources().getString(R.string.crowdsource_done)), new CrowdSourceDoneListener(this, fragment))
                    .setMessage(StringResourceLookup.getString(activity.getResources().getString(R.string.uploading_successfull)))
                    .create();
            alertDialog.show();

            TextView tv = (TextView)alertDialog.findViewById(android.R.id.message);
            // The message view exists only after show, so centring has to come after it.
            tv.setGravity(Gravity.CENTER);
        } else {
            fragment.openGallery(activity.sharesUrl, activity.question, activity.organizationId, activity.audioTime, activity.terms);
        }
    }

    @Override
    public void onIndexSelected(Integer index) {

    }

    @Override
    public void onReset() {
        System.out.println("fail");
        // The progress dialog is dismissed before the error dialog is built, so the two are never
        // on screen together.
        dialog.dismiss();

        //show that the crowdsource upload failed
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(StringResourceLookup.getString(activity.getResources().getString(R.string.error)))
                .setMessage(StringResourceLookup.getString(activity.getResources().getString(R.string.uploading_error)))
                .setPositiveButton(StringResourceLookup.getString(activity.getResources().getString(R.string.alert_dialog_ok)), new CrowdSourceErrorOkListener(this))
                .create();
        alertDialog.show();

        TextView tv = (TextView)alertDialog.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClear() {

    }
}
