/*
 * Callbacks for a location search: choosing a prediction, picking coordinates, current location,
 * worldwide or the header, asking for the next page, and fetching predictions for typed text.
 */
package dradevex.co.nz.auth;

import java.util.ArrayList;

import dradevex.co.nz.models.Prediction;

public interface PredictionListener {

    void onPredictionSelected(String query, String organizationTypeUid, boolean showVenue);

    void onLocationPicked(double latitude, double longitude,String address,String city);

    void onCurrentLocationChosen();

    void onWorldwideChosen();

    void onLocationHeaderClicked();

    void onNextPageRequested();

    ArrayList<Prediction> fetchPredictions(String text);
}
