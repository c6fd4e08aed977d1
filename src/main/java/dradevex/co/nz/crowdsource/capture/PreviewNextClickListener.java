/*
 * Forwards five strings, fixed when the listener is built, to the preview fragment's openGallery
 * on each tap.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

/**
 * Holds the values captured when shareRecording ran and passes them to openGallery on tap.
 */
class PreviewNextClickListener implements View.OnClickListener {

    final CrowdSourcePreviewFragment owner;
    /**
     * These are final, so every tap repeats the same values; new values need a new listener.
     */
    final String sharesUrl, question, organizationId, audioTime, terms;

    PreviewNextClickListener(CrowdSourcePreviewFragment owner, String sharesUrl, String question, String organizationId, String audioTime, String terms) {
        this.owner = owner;
        this.sharesUrl = sharesUrl;
        this.question = question;
        this.organizationId = organizationId;
        this.audioTime = audioTime;
        this.terms = terms;
    }

    @Override
    public void onClick(View v) {
        owner.openGallery(sharesUrl, question, organizationId, audioTime, terms);
    }

}
