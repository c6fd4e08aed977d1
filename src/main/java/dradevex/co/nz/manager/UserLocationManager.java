package dradevex.co.nz.manager;

/**
 * The user's position as LocationManager holds it: latitude and longitude are -1 until a fix.
 */
public class UserLocationManager {

    public static LocationManager getInstance() {
        return LocationManager.getInstance();
    }
}
