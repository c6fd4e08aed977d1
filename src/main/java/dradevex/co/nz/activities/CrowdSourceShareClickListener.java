package dradevex.co.nz.activities;

import android.content.DialogInterface;

import dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment;

class CrowdSourceShareClickListener implements DialogInterface.OnClickListener {

    final CrowdSourceUploadCallback parent;
    final CrowdSourcePreviewFragment fragment;

    CrowdSourceShareClickListener(CrowdSourceUploadCallback crowdSourceUploadCallback, CrowdSourcePreviewFragment crowdSourcePreviewFragment) {

        parent = crowdSourceUploadCallback;
        fragment = crowdSourcePreviewFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // moduleId fills both the first and fifth parameters. The arguments follow
        // shareRecording's order, so reordering them changes what it receives.
        fragment.shareRecording(parent.activity.moduleId, parent.activity.shareText,
                                parent.activity.galleryUrl, parent.activity.galleryTitle, parent.activity.moduleId,
                                parent.activity.sharesUrl, parent.activity.shareEnabled);
    }
}
