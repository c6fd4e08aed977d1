/*
 * Posted on the preview fragment's handler 2000 ms after playback starts; when run, it fades out
 * the media controls.
 */
package dradevex.co.nz.crowdsource.capture;

class HideControlsRunnable implements Runnable {
    final dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner;

    HideControlsRunnable(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideControlsAnimated();
    }
}
