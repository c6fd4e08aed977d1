package dradevex.co.nz.crowdsource.capture;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Lets the user pick a picture from the gallery instead; the fragment's onActivityResult receives
 * it under request code 100.
 */
class OpenGalleryClickListener implements View.OnClickListener {
    final CrowdSourcePictureFragment owner;

    OpenGalleryClickListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
    }
}
