/*
 * Caches the square image view of one module gallery cell so rebinding skips a view lookup.
 */
package dradevex.co.nz.adapter;

import dradevex.co.nz.views.SquareImageView;

class ModuleGalleryHolder {

    SquareImageView image;

    public void setImage(SquareImageView image)  { this.image = image; }

    public SquareImageView getImage() { return this.image; }
}
