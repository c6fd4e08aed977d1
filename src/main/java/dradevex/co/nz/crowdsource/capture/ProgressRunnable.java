/*
 * Posted on the preview fragment's handler; each run calls updateProgress, which refreshes the
 * labels and seek bar and posts this runnable again.
 */
package dradevex.co.nz.crowdsource.capture;

class ProgressRunnable implements Runnable {
    final dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner;

    ProgressRunnable(dradevex.co.nz.crowdsource.capture.CrowdSourcePreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateProgress();
    }
}
