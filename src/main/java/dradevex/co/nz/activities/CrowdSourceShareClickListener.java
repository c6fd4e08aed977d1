/*
 * Share button handler on the upload success dialog. It hands the upload activity's shares URL,
 * share text, question, organization ID, audio time and terms to the preview fragment's
 * shareRecording, reading them from the activity when clicked.
 */
package dradevex.co.nz.activities;

import android.content.DialogInterface;

import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;

class CrowdSourceShareClickListener implements DialogInterface.OnClickListener {

    final CrowdSourceUploadCallback parent;
    final CrowdSourcePreviewFragment fragment;

    /**
     * The fragment is the one the upload callback found in the crowd source container.
     */
    CrowdSourceShareClickListener(CrowdSourceUploadCallback crowdSourceUploadCallback, CrowdSourcePreviewFragment crowdSourcePreviewFragment) {

        parent = crowdSourceUploadCallback;
        fragment = crowdSourcePreviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The answers' link is the module's shares URL, as the gallery's share button sends.
        fragment.shareRecording(parent.activity.sharesUrl, parent.activity.shareText,
                                parent.activity.question, parent.activity.organizationId,
                                parent.activity.sharesUrl, parent.activity.audioTime, parent.activity.terms);
    }
}
