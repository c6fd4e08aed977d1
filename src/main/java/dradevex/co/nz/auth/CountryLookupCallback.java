package dradevex.co.nz.auth;

/**
 * Interface to hear how a lookup of the device's country ended.
 *
 */
public interface CountryLookupCallback {

    /**
     * On Action complete successfully
     */
    void onComplete();

    /**
     * On the country found
     * @param countryName the country's name
     */
    void onCountryFound(String countryName);

    /**
     * On no country found
     */
    void onCountryNotFound();

}
