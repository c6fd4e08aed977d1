/*
 * OK handler for the upload error dialog. Clicking it sets the activity's isUploading flag back to
 * false; the upload callback sets that flag to true when an upload succeeds.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

class CrowdSourceErrorOkListener implements DialogInterface.OnClickListener {

    final CrowdSourceUploadCallback parent;

    CrowdSourceErrorOkListener(CrowdSourceUploadCallback crowdSourceUploadCallback) {
        parent = crowdSourceUploadCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.isUploading = false;
    }
}
