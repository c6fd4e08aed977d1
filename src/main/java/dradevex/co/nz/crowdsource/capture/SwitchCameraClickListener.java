/*
 * Toggles the picture fragment's facing between 0 and 1, selects that camera, releases and
 * restarts it, then refreshes the fragment's camera and preview references.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {
    final CrowdSourcePictureFragment owner;

    SwitchCameraClickListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.facing == 1) {
            owner.facing = 0;
        }
        else {
            owner.facing = 1;
        }

        owner.selectCamera(owner.facing);
        owner.releaseCamera();
        owner.restartCamera();
        owner.camera = owner.getCamera();
        owner.cameraPreview = owner.getPreview();
        // The front camera (1) gets a 4:3 preview, about 1.33, and the back camera 16:9, about
        // 1.78.
        if (owner.cameraPreview != null) owner.cameraPreview.setAspectRatio(owner.facing == 1 ? 4.0 / 3.0 : 16.0 / 9.0);
    }
}
