/*
 * Shows place predictions in a search dropdown and runs the lookup through a Filter.
 * PredictionFilter calls the PredictionListener for the typed text while the progress bar is
 * shown, then sets the predictions list and notifies the list. Rows show the description text, or
 * only a footer image for an item flagged as a footer. Progress changes are posted through the
 * activity because the filter's fetch runs off the UI thread.
 */
package dradevex.co.nz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.PredictionListener;
import dradevex.co.nz.models.Prediction;
import dradevex.co.nz.viewholder.PredictionViewHolder;

public class PredictionAdapter extends ArrayAdapter implements Filterable {

	/**
	 * Stays null until the filter publishes its first result; getCount and getView read it
	 * directly.
	 */
	ArrayList<Prediction> predictions;
	private final Activity activity;
	final ProgressBar progressBar;
	PredictionListener predictionService;

	@Override
	public Object getItem(int idx) {
		return getPrediction(idx);
	}

	public PredictionAdapter(Activity activity, PredictionListener predictionService, ProgressBar searchProgress) {
		// No list is given to the superclass; items are served from predictions instead.
		super(activity, android.R.layout.simple_list_item_1);
		this.activity = activity;
		this.predictionService = predictionService;
		this.progressBar = searchProgress;
	}

	@Override
	public int getCount() {
		return predictions.size();
	}

	public Prediction getPrediction(int index) {
		return predictions.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Prediction item = predictions.get(position);

		PredictionViewHolder holder;

		if (convertView == null || convertView.getTag() == null) {
			holder = new PredictionViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(R.layout.listview_search_location_predictions, null);

			holder.setTextView((TextView) convertView.findViewById(R.id.search_location_prediction_text));
			holder.setImageView((ImageView) convertView.findViewById(R.id.search_location_search_location_prediction_footer_view));
			convertView.setTag(holder);
		} else {
			holder = (PredictionViewHolder) convertView.getTag();
		}

		// fill
		if(item.isFooterView()) {
			// Both views get their visibility set in each branch, so a reused row never shows
			// both.
			holder.getImageView().setVisibility(View.VISIBLE);
			holder.getTextView().setVisibility(View.GONE);
		} else {
			holder.getTextView().setText(item.getDescription());

			holder.getImageView().setVisibility(View.GONE);
			holder.getTextView().setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new PredictionFilter(this);
	}

	public void showProgress() {
		activity.runOnUiThread(new ShowProgressRunnable(this));
	}

	public void hideProgress() {
		activity.runOnUiThread(new HideProgressRunnable(this));
	}
}
