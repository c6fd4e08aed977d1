package dradevex.co.nz.auth;

import java.util.ArrayList;

import dradevex.co.nz.models.Prediction;

/**
 * Search callbacks; fetchPredictions returns suggestions for the typed text.
 */
public interface PredictionListener {

    void onPredictionSelected(String address, String locationId, boolean showVenue);

    void onLocationPicked(double latitude, double longitude,String address,String city);

    void onSearchCleared();

    void onSearchStarted();

    void onCleared();

    void onSearchFinished();

    ArrayList<Prediction> fetchPredictions(String text);
}
