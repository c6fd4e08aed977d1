/*
 * A click on the list header toggles the owner's sliding drawer.
 */
package dradevex.co.nz.explore;

import android.view.View;

class ListHeaderClickListener implements View.OnClickListener {
    final ExploreMapFragment owner;

    ListHeaderClickListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.slidingDrawer.toggle();
    }
}
