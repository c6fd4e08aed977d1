/*
 * Hides the prediction adapter's progress bar; PredictionAdapter posts it to the UI thread after a
 * fetch.
 */
package dradevex.co.nz.adapter;

import android.view.View;

class HideProgressRunnable implements Runnable {

	final PredictionAdapter adapter;

	HideProgressRunnable(PredictionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.progressBar.setVisibility(View.INVISIBLE);
	}
}
