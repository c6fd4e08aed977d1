package dradevex.co.nz.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nz.co.cera.R;

import dradevex.co.nz.auth.PredictionListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.explore.SearchLocationFragment;
import dradevex.co.nz.explore.SearchMainFragment;
import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.Prediction;
import dradevex.co.nz.models.entity.Entities;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.network.params.UrlBuilder;
import dradevex.co.nz.utils.KeyboardVisibilityDetector;
import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Search screen. It shows the keyword search (SearchMainFragment) or, over it, the location picker
 * (SearchLocationFragment), and makes their requests: the search near the chosen place, its next
 * pages, and the place predictions.
 */
public class SearchActivity extends FlyOutActivity implements PredictionListener {
    static final String TAG = SearchActivity.class.getSimpleName();

    SearchMainFragment resultsFragment;
    SearchLocationFragment locationFragment;
    Entities entities;
    /**
     * The point searched near, or null for worldwide, the start.
     */
    private double[] near;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        resultsFragment = new SearchMainFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, resultsFragment).commit();
        new KeyboardVisibilityDetector(findViewById(R.id.drawer_layout)).addListener(new SearchKeyboardListener(this));
    }

    /**
     * A first page: a keyword search, or with an organization type uid, the organizations of that
     * type (showVenue keeps it to organizations).
     */
    @Override
    public void onPredictionSelected(String query, String organizationTypeUid, boolean showVenue) {
        UrlBuilder url = new UrlBuilder(AppConstants.API_URL + "search/entity?");
        url.addParam("entity_type", showVenue ? "organization" : "organization,exhibit,story");
        if (organizationTypeUid != null) {
            url.addParam("filter_organization_types", organizationTypeUid);
        } else {
            url.addParam("keyword", Uri.encode(query));
        }
        if (near != null) {
            url.addParam("near_latitude", Double.toString(near[0]));
            url.addParam("near_longitude", Double.toString(near[1]));
        }
        url.addParam("sort", "distance");
        url.addParam("offset", "0");
        url.addParam("limit", "10");
        RequestManager.getInstance().cancelRequests(TAG);
        RequestManager.getInstance().addRequest(new LoggingStringRequest(this, url.buildUrl(),
                new SearchResponseListener(this, query), new SearchErrorListener(this)), TAG, null);
    }

    /**
     * The next page, from the last page's "next" link.
     */
    @Override
    public void onNextPageRequested() {
        RequestManager.getInstance().addRequest(new LoggingStringRequest(this, entities.getLinks().getNext(),
                new SearchMoreResponseListener(this), new SearchMoreErrorListener(this)), TAG, null);
    }

    /**
     * The location header: the picker is laid over the results; back returns to them.
     */
    @Override
    public void onLocationHeaderClicked() {
        locationFragment = new SearchLocationFragment();
        getSupportFragmentManager().beginTransaction().hide(resultsFragment)
                .add(R.id.main_content, locationFragment).addToBackStack(null).commit();
    }

    /**
     * Current location.
     */
    @Override
    public void onCurrentLocationChosen() {
        LocationManager location = LocationManager.getInstance();
        showResults(location.isLocationAvailable() ? new double[]{location.getLatitude(), location.getLongitude()} : null,
                getResources().getString(R.string.current_location));
    }

    /**
     * Worldwide.
     */
    @Override
    public void onWorldwideChosen() {
        showResults(null, StringResourceLookup.getString(getResources().getString(R.string.worldwide)));
    }

    @Override
    public void onLocationPicked(double latitude, double longitude, String address, String city) {
        showResults(new double[]{latitude, longitude}, address);
    }

    private void showResults(double[] near, String locationText) {
        this.near = near;
        getSupportFragmentManager().popBackStack();
        locationFragment = null;
        resultsFragment.setLocationText(locationText);
    }

    /**
     * Google Places autocomplete, called on the filter's worker thread; no predictions when it
     * fails. It goes without the app's headers, which are for the app's API alone.
     */
    @Override
    public ArrayList<Prediction> fetchPredictions(String text) {
        RequestFuture<String> future = RequestFuture.newFuture();
        RequestManager.getInstance().addRequest(new StringRequest("https://maps.googleapis.com/maps/api/place/autocomplete/json?"
                + "input=" + Uri.encode(text) + "&key=YOUR_API_KEY", future, future), TAG, null);
        try {
            JSONObject response = new JSONObject(future.get(10, TimeUnit.SECONDS));
            return new Gson().fromJson(response.getJSONArray("predictions").toString(), Prediction.getArrayType());
        } catch (Exception e) {
            Log.d(TAG, "fetchPredictions: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
