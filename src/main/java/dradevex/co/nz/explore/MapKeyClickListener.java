/*
 * A click opens the map key. It adds a new MapKeyFragment over the explore_fragment container with
 * the tag map_key, using push_up to enter and exit and push_down on pop. The back stack entry lets
 * Back remove it.
 */
package dradevex.co.nz.explore;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import nz.co.cera.R;

class MapKeyClickListener implements View.OnClickListener {
    final ExploreMapFragment owner;

    MapKeyClickListener(final ExploreMapFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_up, R.anim.push_up, R.anim.push_down, R.anim.push_down);
        transaction.add(R.id.explore_fragment, new MapKeyFragment(), "map_key");
        transaction.addToBackStack("map_key");
        transaction.commit();
    }
}
