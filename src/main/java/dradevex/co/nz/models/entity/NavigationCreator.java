/*
 * Rebuilds Navigation objects from parcels through their package-private constructor and supplies
 * typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NavigationCreator implements Parcelable.Creator<Navigation> {
    @Override
    public Navigation createFromParcel(Parcel source) {
        return new Navigation(source);
    }

    @Override
    public Navigation[] newArray(int size) {
        return new Navigation[size];
    }
}
