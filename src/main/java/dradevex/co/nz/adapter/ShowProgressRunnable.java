package dradevex.co.nz.adapter;

import android.view.View;

/**
 * Makes the prediction adapter's progress bar visible; PredictionAdapter posts it to the UI thread
 * before a fetch.
 */
class ShowProgressRunnable implements Runnable {

	final PredictionAdapter adapter;

	ShowProgressRunnable(PredictionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.progressBar.setVisibility(View.VISIBLE);
	}
}
