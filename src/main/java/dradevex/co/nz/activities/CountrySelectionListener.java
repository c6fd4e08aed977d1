package dradevex.co.nz.activities;

import dradevex.co.nz.auth.CountryLookupCallback;

class CountrySelectionListener implements CountryLookupCallback {
    final RegisterActivity activity;

    CountrySelectionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountryNotFound() {
    }

    @Override
    public void onCountryFound(String countryName) {
        // countryName is matched against country names, and the first match is selected. A name
        // not in the list leaves the picker unchanged.
        for (int i = 0; i < activity.countryNames.size(); i++) {
            if (activity.countryNames.get(i).equals(countryName)) {
                activity.countryDialog.setSelectedPosition(i);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
