/*
 * A click on the map key tab adds a new MapKeyFragment over explore_fragment with the tag map_key,
 * using push_up to enter and exit and push_down on pop. The transaction goes on the back stack so
 * that Back closes the key.
 */
package dradevex.co.nz.explore;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import nz.co.cera.R;

class MapKeyTabClickListener implements View.OnClickListener {
    final ExploreMapFragment owner;

    MapKeyTabClickListener(final ExploreMapFragment owner) {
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
