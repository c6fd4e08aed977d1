/*
 * Caches the square image view of one grid cell, as used by CrowdSourceAdapter, so rebinding skips
 * a lookup.
 */
package dradevex.co.nz.adapter;

import dradevex.co.nz.views.SquareImageView;

class SquareImageHolder {

    SquareImageView image;

    public void setImage(SquareImageView image)  { this.image = image; }

    public SquareImageView getImage() { return this.image; }
}
