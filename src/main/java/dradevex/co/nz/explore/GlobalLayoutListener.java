/*
 * Runs once after the map container's first layout, when its height is known. It removes itself,
 * sets translationRange to a quarter of the height, and shifts the container up by that much, so
 * an 800 px container gets a range of 200 and a translation of -200.
 */
package dradevex.co.nz.explore;

import android.view.ViewTreeObserver;

import dradevex.co.nz.utils.UiUtils;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExploreMapFragment owner;

    GlobalLayoutListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        UiUtils.removeLayoutListener(owner.mapContainer, this);
        owner.translationRange = (owner.mapContainer.getHeight() / 4.0F);
        owner.mapContainer.setTranslationY(-owner.translationRange);
    }
}
