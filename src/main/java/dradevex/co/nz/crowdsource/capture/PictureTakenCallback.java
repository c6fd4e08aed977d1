/*
 * Turns the JPEG bytes from Camera.takePicture into the fragment's picture bitmap and rotates
 * landscape results upright. It then runs the flash, shows the still and allows capture again.
 */
package dradevex.co.nz.crowdsource.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {

    final CrowdSourcePictureFragment owner;

    PictureTakenCallback(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        owner.picture = BitmapFactory.decodeByteArray(data, 0, data.length);

        // Only landscape results are rotated: a 4000x3000 bitmap becomes 3000x4000. Square and
        // portrait bitmaps pass through unchanged.
        if (owner.picture.getWidth() > owner.picture.getHeight()) {
            Matrix matrix = new Matrix();
            // The front camera (facing 1) turns by -90 degrees, the back camera by +90.
            if ( owner.facing == 1 ) {
                matrix.setRotate(- 90);
            }
            else {
                matrix.setRotate(90);
            }

            owner.picture =  Bitmap.createBitmap(owner.picture, 0,0, owner.picture.getWidth(), owner.picture.getHeight(), matrix, true);
        }

        owner.showFlashAnimation();
        owner.picturePreview.setImageBitmap(owner.picture);
        owner.showPreview();
        // Re-enabled last, so a new capture can start only after the still is on screen.
        owner.canTakePicture = true;
    }
}
