package dradevex.co.nz.auth;

import dradevex.co.nz.manager.LocationManager;

/**
 * Locations listener.
 */
public interface ItemChangeListener {

    /**
     * Notifies the listener when the a location is added
     *
     * @param location The location
     */
    void onItemAdded(LocationManager location);

    /**
     * Notifies the listener when the a location is removed
     *
     * @param location The location
     */
    void onItemRemoved(LocationManager location);
}
