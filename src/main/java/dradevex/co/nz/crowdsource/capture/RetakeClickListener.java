/*
 * Takes the picture fragment from the captured still back to the live camera view and capture
 * controls; the picture field keeps its bitmap until a new capture or pick replaces it.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

class RetakeClickListener implements View.OnClickListener {
    final CrowdSourcePictureFragment owner;

    RetakeClickListener(CrowdSourcePictureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showCamera();
    }
}
