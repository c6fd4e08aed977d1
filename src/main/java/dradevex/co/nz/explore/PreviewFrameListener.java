/*
 * Camera preview callback that passes each raw frame and its camera to ScannerFragment.scanFrame
 * for decoding.
 */
package dradevex.co.nz.explore;

import android.hardware.Camera;

class PreviewFrameListener implements Camera.PreviewCallback {
	final ScannerFragment fragment;
	PreviewFrameListener(ScannerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onPreviewFrame(byte[] frame, Camera cam) {
		fragment.scanFrame(frame, cam);
	}
}
