/*
 * Click listener that finishes the activity hosting the given PaidPremiumContentFragment.
 */
package dradevex.co.nz.explore;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PaidPremiumContentFragment fragment;

	CloseClickListener(PaidPremiumContentFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().finish();
	}
}
