/*
 * Handles taps on an autocomplete suggestion by passing its description and place id to
 * selectLocation, which then fetches the place details.
 */
package dradevex.co.nz.explore;

import android.view.View;
import android.widget.AdapterView;

import dradevex.co.nz.models.Prediction;

class PredictionClickListener implements AdapterView.OnItemClickListener {
    final SearchLocationFragment fragment;

    PredictionClickListener(SearchLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // get the prediction at the selected position
        Prediction prediction = (Prediction)parent.getItemAtPosition(position);
        // The cast above relies on the dropdown items supplied by PredictionAdapter being
        // Prediction objects.
        String placeId = prediction.getPlaceId();
        String description = prediction.getDescription();
        fragment.selectLocation(description, placeId);
    }
}
