/*
 * Hosts the crowdsource capture flow for one module. onCreate reads the question, terms, sharing
 * settings and upload endpoints from the intent and puts a CrowdsourceRecordFragment in
 * crowdsource_container. Confirmation dialogs report back through onDialogResult by request code:
 * 1 finishes, 0 uploads the picture and audio from the preview fragment then in the container, and
 * 2 resets the recording fragment. The upload posts both files, plus the upload link, to sharesUrl
 * through UploadManager while a progress dialog is shown. The back key asks for confirmation to
 * discard unless isUploading is set.
 */
package dradevex.co.nz.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import java.io.File;
import java.util.HashMap;

import nz.co.cera.R;

import dradevex.co.nz.explore.ConfirmationDialogFragment;
import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;
import dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment;
import dradevex.co.nz.network.UploadManager;
import dradevex.co.nz.utils.StringResourceLookup;

public class CrowdSourceActivity extends AlertDialogActivity {

    static final String TAG = CrowdSourceActivity.class.getSimpleName();

    /**
     * These package-visible fields are filled from intent extras in onCreate and stay null when an
     * extra is missing.
     */
    String question;
    String organizationId;
    String sharesUrl;
    String audioTime;
    String terms;
    boolean shareEnabled;
    String shareText;

    FragmentManager fragmentManager;
    private String termsUrl;
    private String uploadLink;
    private CrowdsourceRecordFragment crowdSourceFragment;
    /**
     * While true, the back key falls through to default handling instead of opening the discard
     * dialog.
     */
    boolean isUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdsource);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            question = getIntent().getStringExtra("crowdsource_module_question");
            organizationId = getIntent().getStringExtra("crowdsource_module_organization_id");
            sharesUrl = getIntent().getStringExtra("crowdsource_module_shares_url");
            audioTime = getIntent().getStringExtra("crowdsource_module_audio_time");
            terms = getIntent().getStringExtra("crowdsource_module_terms");
            termsUrl = getIntent().getStringExtra("crowdsource_module_terms_url");
            // Sharing defaults to enabled when the extra is missing.
            shareEnabled = getIntent().getBooleanExtra("crowdsource_module_share_enabled", true);
            shareText = getIntent().getStringExtra("crowdsource_module_share_text");
            uploadLink = getIntent().getStringExtra("crowdsource_module_upload_link");
        }

        fragmentManager = getSupportFragmentManager();

        crowdSourceFragment = CrowdsourceRecordFragment
                .newInstance(question, audioTime, terms, termsUrl, shareEnabled);

        // replace keeps one screen in the container, so onDialogResult can find the current one by
        // container id.
        fragmentManager.beginTransaction().replace(R.id.crowdsource_container, crowdSourceFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Returning true consumes the back press; the activity only finishes if the user confirms
        // the discard dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isUploading) {
            // Request code 1 matches the discard branch of onDialogResult.
            ConfirmationDialogFragment d = ConfirmationDialogFragment
                    .newInstance(1, "", StringResourceLookup.getString
                            (getResources().getString(R.string.confirmation_delete)), "");

            d.show(getSupportFragmentManager(), "discard");

        } else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    @Override
    public void onDialogResult(int requestCode, Bundle bundle) {
        // request code 1 is the discard request

        if (requestCode == 1)
            finish();

            // request code 0 is accept request
        else if (requestCode == 0) {
            // Assumes the preview fragment is in the container when code 0 arrives; any other
            // fragment there throws ClassCastException.
            CrowdSourcePreviewFragment fragment = (CrowdSourcePreviewFragment) fragmentManager
                    .findFragmentById(R.id.crowdsource_container);

            submitStory(fragment.getPictureFile(), fragment.getAudioFile());
        }

        // request code 2 resets the recording
        else if (requestCode == 2) {
            // Code 2 needs the record fragment in the container, with the same cast rule as code
            // 0.
            CrowdsourceRecordFragment fragment = (CrowdsourceRecordFragment) fragmentManager
                    .findFragmentById(R.id.crowdsource_container);

            fragment.reset();
        }
    }

    /**
     * Dismissing a dialog does nothing, so cancelling the discard prompt leaves the user where
     * they were.
     */
    @Override
    public void onDialogDismiss(int requestCode, Bundle bundle) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button finishes at once, without the discard confirmation the back key
                // shows.
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    private void submitStory(File imgFile, File audioFile) {
        // The two files are keyed "audio" and "image" in the map handed to UploadManager.
        HashMap<String, File> files = new HashMap<String, File>();

        files.put("audio", audioFile);
        files.put("image", imgFile);
        HashMap<String, String> params = new HashMap<String, String>();
        // The upload link is sent under the "question" key, not the question text.
        params.put("question", uploadLink);

        // multipart upload
        uploadMultipart(files, params);
    }

    private void uploadMultipart(HashMap<String, File> files, HashMap<String, String> params) {

        // The dialog is not dismissed here; it is handed to CrowdSourceUploadCallback along with
        // this activity.
        ProgressDialog progress = ProgressDialog
                .show(this, "", StringResourceLookup
                        .getString(getResources().getString(R.string.crowdsource_uploading_story)));

        //Call multipart post method
        UploadManager um = new UploadManager();
        um.configure(params, files, new CrowdSourceUploadCallback(this, progress));
        // Posts to sharesUrl, the same extra the gallery activity loads its stories from.
        um.startUpload(sharesUrl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Delete the test sample
        File f = new File(Environment.getExternalStorageDirectory() + "/cs_sample.mp3");
        if (f.delete()) {
            Log.d(TAG, f.getAbsolutePath() + " deleted.");
        } else {
            Log.d(TAG, " Fail to delete " + f.getAbsolutePath());
        }
    }

}
