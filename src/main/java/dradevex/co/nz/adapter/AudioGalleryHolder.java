/*
 * Keeps the image and duration views of one audio gallery cell, found once by id, so
 * AudioGalleryAdapter can rebind them without searching the layout again.
 */
package dradevex.co.nz.adapter;

import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.SquareImageView;

class AudioGalleryHolder {

    final AudioGalleryAdapter adapter;
    public final SquareImageView image;
    public final TextView duration;

    public AudioGalleryHolder(AudioGalleryAdapter adapter, View gridView) {
        this.adapter = adapter;
        this.image = (SquareImageView) gridView.findViewById(R.id.module_gallery_image);
        this.duration = (TextView) gridView.findViewById(R.id.duration);
    }
}
