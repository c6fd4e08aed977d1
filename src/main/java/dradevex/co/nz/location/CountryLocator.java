package dradevex.co.nz.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

import dradevex.co.nz.auth.CountryLookupCallback;
import dradevex.co.nz.manager.LocationManager;

/**
 * Finds the English name of the country the device is in, from its position through the
 * Geocoder, off the main thread. The name goes to the callback's onCountryFound, and
 * onCountryNotFound follows when there is no position or no answer.
 */
public class CountryLocator {

    public void locate(Context context, final CountryLookupCallback callback) {
        final LocationManager locationManager = LocationManager.getInstance();
        final Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String country = null;
                try {
                    if (locationManager.isLocationAvailable() && Geocoder.isPresent()) {
                        List<Address> addresses = geocoder.getFromLocation(locationManager.getLatitude(), locationManager.getLongitude(), 1);
                        if (!addresses.isEmpty()) country = addresses.get(0).getCountryName();
                    }
                } catch (Exception e) {
                    // no geocoder service or no network: no country
                }
                final String name = country;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (name != null) callback.onCountryFound(name);
                        else callback.onCountryNotFound();
                    }
                });
            }
        }.start();
    }
}
