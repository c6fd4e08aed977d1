package dradevex.co.nz.beacon;

import dradevex.co.nz.beacons.BeaconObject;

/**
 * One entry of the notification centre: the entity a beacon led to, and whether the visitor has
 * opened it (from the centre or the beacon dialog). Entries for the same entity are equal.
 */
public class BeaconNotification {

    private final BeaconObject beacon;
    private boolean read;

    public BeaconNotification(BeaconObject beacon) {
        this.beacon = beacon;
    }

    public String getId() {
        return beacon.getEntityId();
    }

    public String getType() {
        return beacon.getEntityType();
    }

    public String getName() {
        return beacon.getName();
    }

    public String getDescription() {
        return beacon.getDescription();
    }

    public String getImageUrl() {
        return beacon.getImageUrl();
    }

    public boolean isRead() {
        return read;
    }

    public void setOpened(boolean opened) {
        read = opened;
    }

    public void setHandled(boolean handled) {
        read = handled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BeaconNotification && getId() != null && getId().equals(((BeaconNotification) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
