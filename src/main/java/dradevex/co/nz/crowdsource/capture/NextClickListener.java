/*
 * Shows the picture fragment's progress bar and starts an ImageSaveTask on the current picture,
 * giving the task the fragment as its owner.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

import dradevex.co.nz.tasks.ImageSaveTask;

class NextClickListener implements View.OnClickListener {
    final CrowdSourcePictureFragment owner;

    NextClickListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.progressBar.setVisibility(View.VISIBLE);
        ImageSaveTask imageUploadTask = new ImageSaveTask();
        imageUploadTask.owner = owner;
        // The bitmap is passed as it stands; it is null if nothing has been captured or picked
        // yet.
        imageUploadTask.execute(owner.picture);
    }
}
