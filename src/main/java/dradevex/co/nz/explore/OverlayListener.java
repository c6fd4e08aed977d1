package dradevex.co.nz.explore;

import dradevex.co.nz.auth.RefreshListener;

/**
 * Simply invokes the alignOverlays functionality on the ScannerFragment
 */
class OverlayListener implements RefreshListener {

	final ScannerFragment fragment;
	OverlayListener(ScannerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// alignOverlays reads laid-out view sizes, so it only gives real positions once layout has
		// happened.
		fragment.alignOverlays();
	}
}
