/*
 * Starts a capture only when a camera exists, its preview reports ready and no capture is in
 * flight. canTakePicture is cleared first so repeated taps are ignored until PictureTakenCallback
 * sets it again.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {
    final CrowdSourcePictureFragment owner;

    TakePictureClickListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.camera != null && owner.cameraPreview.isReady() && owner.canTakePicture) {
            owner.canTakePicture = false;
            owner.camera.takePicture(null, null,
                    owner.pictureCallback);
        }
    }
}
