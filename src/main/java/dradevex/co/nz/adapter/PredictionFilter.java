/*
 * Fetches predictions for the typed text on the filter's worker thread and hands them to
 * PredictionAdapter on the UI thread.
 */
package dradevex.co.nz.adapter;

import android.widget.Filter;

class PredictionFilter extends Filter {

	final PredictionAdapter adapter;

	PredictionFilter(PredictionAdapter adapter) {
		super();
		this.adapter = adapter;
	}


	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		// A null constraint makes no request, leaving values null and count zero.
		if (constraint != null) {

			adapter.showProgress();

			filterResults.values = adapter.predictionService.fetchPredictions(constraint.toString());

			adapter.hideProgress();
		}
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		if (results != null && results.values != null) {
			adapter.predictions = cast(results.values);
			results.count = adapter.predictions.size();
		}
		// An empty or missing result calls notifyDataSetInvalidated; when no values came back, the
		// old list is kept.
		if (results != null && results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object value) {
		return (T) value;
	}
}
