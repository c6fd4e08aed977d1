/*
 * Dialog button handler that opens the crowd source gallery through the preview fragment. It
 * passes the upload activity's shares URL, question, organization ID, audio time and terms,
 * reading them from the activity at click time.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;

class CrowdSourceDoneListener implements DialogInterface.OnClickListener {

    final CrowdSourceUploadCallback parent;
    final CrowdSourcePreviewFragment fragment;

    CrowdSourceDoneListener(CrowdSourceUploadCallback crowdSourceUploadCallback, CrowdSourcePreviewFragment crowdSourcePreviewFragment) {
        parent = crowdSourceUploadCallback;
        fragment = crowdSourcePreviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openGallery(parent.activity.sharesUrl, parent.activity.question, parent.activity.organizationId, parent.activity.audioTime, parent.activity.terms);
    }
}
