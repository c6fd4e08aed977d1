/*
 * Parcelable creator for BeaconObject: the untyped interface methods delegate to typed helpers
 * that rebuild a beacon through its Parcel constructor or allocate an array of the requested size.
 */
package dradevex.co.nz.beacons;

import android.os.Parcel;
import android.os.Parcelable;

final class BeaconObjectCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createBeaconObject(parcel);
    }
    @Override
    public Object[] newArray(int size) {
        return newBeaconArray (size);
    }
    public BeaconObject createBeaconObject(Parcel parcel) {
        return new BeaconObject(parcel);
    }
    public BeaconObject[] newBeaconArray(int size) {
        return new BeaconObject [size];
    }
}
