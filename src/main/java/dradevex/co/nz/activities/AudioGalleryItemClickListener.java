package dradevex.co.nz.activities;

/**
 * The grid's first item listener; the gallery replaces it with AudioItemOpenListener, and a tap
 * does the same: it hands the track back to the entity page.
 */
class AudioGalleryItemClickListener extends AudioItemOpenListener {

    AudioGalleryItemClickListener(AudioGalleryActivity activity) {
        super(activity);
    }
}
