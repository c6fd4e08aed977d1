/*
 * Location-picking screen where the user chooses current location, worldwide, a previously picked
 * place or an autocomplete suggestion. List and suggestion taps go through selectLocation, which
 * fills the input, shows the loading indicator and queues a Places details request; its listeners
 * then work on this fragment's package fields. Picks are kept as "description%%placeId" strings
 * through SessionManager and split back into a map and a list when the view is created. onAttach
 * must run before onCreateView, because the host activity, cast to PredictionListener there, is
 * handed to the prediction adapter.
 */
package dradevex.co.nz.explore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import nz.co.cera.R;

import dradevex.co.nz.adapter.PredictionAdapter;
import dradevex.co.nz.adapter.PreviousLocationsAdapter;
import dradevex.co.nz.auth.PredictionListener;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.utils.StringResourceLookup;

public class SearchLocationFragment extends TrackedFragment implements View.OnClickListener
{
    static final String TAG = SearchLocationFragment.class.getSimpleName();
    /**
     * Stored picks in "description%%placeId" form; PlaceDetailsResponseListener adds each
     * successful pick and saves a copy through SessionManager.
     */
    Set<String> previousLocationSet;
    /**
     * Description to place id, filled from the stored picks and by each successful details
     * response; PreviousLocationClickListener reads ids from it.
     */
    HashMap<String, String> placeIdsByName;

    AutoCompleteTextView locationInput;
    /**
     * Shown by selectLocation, hidden by both details listeners, and also given to
     * PredictionAdapter.
     */
    ProgressBar loadingIndicator;
    private PredictionAdapter predictionAdapter;
    private PreviousLocationsAdapter previousLocationsAdapter;
    private ArrayList<String> previousLocations;
    private ListView previousLocationsList;

    PredictionListener callback;

    public SearchLocationFragment() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_search_location, container, false);

        // analytics for fragment
        super.setScreenName("fragment_search_location");

        // allows this fragment to alter the menu options
        setHasOptionsMenu(true);

        //setup for autocomplete
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.search_location_auto_complete_loading);

        //current location row
        RelativeLayout currentLocationButton = (RelativeLayout)rootView.findViewById(R.id.search_location_current_location_container);
        currentLocationButton.setOnClickListener(this);

        //set current location string
        TextView currentLocationText = (TextView)rootView.findViewById(R.id.search_main_location_current_location_text);
        currentLocationText.setText(StringResourceLookup.getString(getResources().getString(R.string.current_location)));

        //worldwide row
        RelativeLayout worldwideButton = (RelativeLayout)rootView.findViewById(R.id.search_location_worldwide_container);
        worldwideButton.setOnClickListener(this);

        //set worldwide location string
        TextView worldwideLocationText = (TextView)rootView.findViewById(R.id.search_main_location_worldwide_text);
        worldwideLocationText.setText(StringResourceLookup.getString(getResources().getString(R.string.worldwide)));

        //previous locations
        previousLocationsList = (ListView) rootView.findViewById(R.id.search_location_previous_locations_list_view);

        // When nothing is stored, empty collections are created so the response listener's add and
        // put calls have something to work on.
        this.previousLocationSet = SessionManager.getInstance().getPreviousLocations();

        if(previousLocationSet != null) {
            this.previousLocations = new ArrayList<>();
            loadPreviousLocations();
        } else {
            this.previousLocations = new ArrayList<>();
            this.previousLocationSet = new HashSet<>();
            this.placeIdsByName = new HashMap<>();
        }

        previousLocationsAdapter = new PreviousLocationsAdapter(getActivity(), this.previousLocations);
        previousLocationsList.setAdapter(previousLocationsAdapter);

        //location entry row
        locationInput = (AutoCompleteTextView) rootView.findViewById(R.id.search_location_auto_complete_text);
        locationInput.setHint(StringResourceLookup.getString(getResources().getString(R.string.enter_an_address_or_city_name)));
        locationInput.setThreshold(3); //start searching autocomplete search when 3 characters entered

        // this.callback is already set here because onAttach runs before onCreateView.
        predictionAdapter = new PredictionAdapter(this.getActivity(), this.callback, this.loadingIndicator);
        locationInput.setAdapter(predictionAdapter);
        locationInput.setOnItemClickListener(new PredictionClickListener(this));
        previousLocationsList.setOnItemClickListener(new PreviousLocationClickListener(this));

        return rootView;
    }

    /**
     * Shared by both tap listeners; the request's listeners receive description and placeId so a
     * successful response can record the pick and report it.
     */
    final void selectLocation(String description, String placeId) {
        // update text box
        locationInput.setText(description);

        // update ui to loading
        loadingIndicator.setVisibility(View.VISIBLE);

        // build place details request
        String api_key = "YOUR_API_KEY";

        final String placeDetailsURL = "https://maps.googleapis.com/maps/api/place/details/json?"
                + "placeid=" + placeId
                + "&key=" + api_key;

        Response.Listener<String> listener = new PlaceDetailsResponseListener(this, description, placeId);
        Response.ErrorListener errorListener = new PlaceDetailsErrorListener(this);

        // queue request for places details
        LoggingStringRequest placeDetailsRequest = new LoggingStringRequest(getActivity(), placeDetailsURL, listener,
                errorListener);
        // Volley's DefaultRetryPolicy here means a 5000 ms timeout, 2 retries and a backoff
        // multiplier of 1.0, so up to three attempts, each with the same 5000 ms timeout.
        RequestManager.getInstance().addToRequestQueue(placeDetailsRequest, "search", new DefaultRetryPolicy(
                        5000, 2,
                        1.0F
        ));
    }

    /**
     * Rebuilds placeIdsByName and the display list in the set's iteration order; previousLocations
     * must already exist, since entries are appended to it.
     */
    private void loadPreviousLocations() {
        this.placeIdsByName = new HashMap<>();

        for(String locationData : this.previousLocationSet) {
            // split treats "%%" as a regex with no special characters. "Town%%id1" gives two parts
            // and is kept; "Town%%" gives one part, since trailing empty strings are dropped, and
            // a description containing "%%" gives three, so both are skipped.
            String[] locationAndPlaceId = locationData.split("%%");

            if(locationAndPlaceId.length == 2) {
                String location = locationAndPlaceId[0];
                String placeId = locationAndPlaceId[1];

                this.placeIdsByName.put(location, placeId);
                // Duplicate descriptions are each listed, while the map keeps only the last id
                // read.
                this.previousLocations.add(location);
            }
        }
    }

    public void clearListPadding() {
        //reset the padding
        if(previousLocationsList != null) {
            // Sets all four sides to zero, which also removes any padding the layout itself gave
            // the list.
            previousLocationsList.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Null checks cover calls made before the view exists or while the fragment is detached.
     */
    public void applyFlyoutPadding() {
        //set the flyout view padding on the list view
        if(previousLocationsList != null && getActivity() != null) {
            // getDimension returns pixels as a float; the int cast truncates it, so 96.6 becomes
            // 96.
            previousLocationsList.setPadding(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.flyout_button_height));
        }
    }

    /**
     * menu.clear() removes every item already inflated into the menu, so this screen shows no
     * action bar items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // pass it onto the super to allow this fragment to alter the actionbar menu options
        super.onCreateOptionsMenu(menu, inflater);

        // clear the current actionbar icons
        menu.clear();
    }

    @Override
    public void onClick(View v) {
        // Current location maps to onCurrentLocationChosen and worldwide to onWorldwideChosen. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.search_location_current_location_container:
                this.callback.onCurrentLocationChosen();
                break;
            case R.id.search_location_worldwide_container:
                this.callback.onWorldwideChosen();
                break;
            default:
                break;
        }
    }

    /**
     * The cast fails at attach time when the host does not implement PredictionListener, instead
     * of on the first callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (PredictionListener) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ISearchFragmentsInterface");
        }
    }
}
