/*
 * Handles the countries response for the register screen: it parses the "data" array into Country
 * objects, collects their names, fills the country picker and marks countries as loaded.
 */
package dradevex.co.nz.activities;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.models.Country;

class CountriesResponseListener implements Response.Listener {
    final RegisterActivity activity;

    CountriesResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCountriesResponse((String) response);
    }

    public void handleCountriesResponse(String response) {
        Log.d("RegisterActivity", "onResponse: " + response);
        final Gson gson = new Gson();
        // The isEmpty guard makes a repeated response, such as one from a later poll, leave the
        // list as it is instead of appending duplicate names.
        if (activity.countryNames.isEmpty()) {
            try {
                JSONObject mainJsonObject = new JSONObject(response);
                activity.countries = gson.fromJson(mainJsonObject.get("data").toString(), Country[].class);
                for (int i = 0; i < activity.countries.length; i++) {
                    activity.countryNames.add(activity.countries[i].getName());
                }
                activity.populateCountries();
                // Set only after the picker is filled, and skipped on a JSONException, so the poll
                // task keeps refetching until parsing succeeds.
                activity.countriesLoaded = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
