/*
 * Handles the offline header's retry tap by starting the splash screen and finishing the current
 * activity, so the splash screen replaces the offline screen instead of stacking on top of it.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.view.View;

import dradevex.co.nz.activities.SplashScreenActivity;

class RetryClickListener implements View.OnClickListener {
    final OfflineExploreMapFragment fragment;
    RetryClickListener(OfflineExploreMapFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SplashScreenActivity.class);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
