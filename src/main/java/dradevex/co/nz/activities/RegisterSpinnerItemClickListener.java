package dradevex.co.nz.activities;

import android.view.View;
import android.widget.AdapterView;

import dradevex.co.nz.models.Country;

class RegisterSpinnerItemClickListener implements AdapterView.OnItemClickListener {

    private final RegisterActivity activity;

    RegisterSpinnerItemClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // countries and countryNames run in parallel by position: the country is kept and its
        // name shown.
        Country country = activity.countries[position];
        activity.selectedCountry = country;
        activity.countryCode = country.getIso2();
        activity.countryText.setText(activity.countryNames.get(position));
        activity.countryDialog.dismiss();
    }
}
