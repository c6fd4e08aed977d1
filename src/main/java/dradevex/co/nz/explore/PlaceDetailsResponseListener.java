package dradevex.co.nz.explore;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.utils.KeyboardUtils;

/**
 * Handles the place-details body for the description and placeId captured when the request was
 * made.
 */
class PlaceDetailsResponseListener implements Response.Listener<String> {
    final SearchLocationFragment fragment;
    final String description;
    final String placeId;

    PlaceDetailsResponseListener(final SearchLocationFragment fragment, final String description, final String placeId) {
        this.fragment = fragment;
        this.description = description;
        this.placeId = placeId;
    }

    @Override
    public void onResponse(String response) {
        handlePlaceDetails(response);
    }

    public void handlePlaceDetails(String response) {
        // A missing key or a non-JSON body throws JSONException, which is only logged. The pick is
        // then not saved, the callback does not fire, and the loading indicator is hidden.
        try {
            // get the result object
            JSONObject responseJson = new JSONObject(response);
            JSONObject result = responseJson.getJSONObject("result");
            JSONArray addressComponents = result.getJSONArray("address_components");
            JSONObject geometry = result.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");

            String latitude = location.getString("lat");
            String longitude = location.getString("lng");

            Double lat = Double.valueOf(latitude);
            Double lng = Double.valueOf(longitude);

            // The pick is saved only after the coordinates have parsed.
            fragment.placeIdsByName.put(description, placeId);
            fragment.previousLocationSet.add(description + "%%" + placeId);

            // SessionManager receives a separate set, not the fragment's live one.
            Set<String> stringSet = new HashSet<>();
            stringSet.addAll(fragment.previousLocationSet);

            // store the previous locations
            SessionManager.getInstance().setPreviousLocations(stringSet);
            //commit it
            SessionManager.getInstance().save();

            // hide the keyboard so we can see the results
            KeyboardUtils.hideKeyboard(fragment.locationInput, fragment.getActivity());

            //fire callback method, on the parent activity
            fragment.callback.onLocationPicked(lat, lng, description, addressComponents.toString());

            //hide the loading progress bar
            fragment.loadingIndicator.setVisibility(View.INVISIBLE);

            Log.d(SearchLocationFragment.TAG, "onResponse");
        } catch (JSONException e) {
            e.printStackTrace();
            //hide the loading progress bar
            fragment.loadingIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
