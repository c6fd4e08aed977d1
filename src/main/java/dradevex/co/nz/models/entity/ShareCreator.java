/*
 * Rebuilds Share objects from parcels through their package-private constructor and supplies typed
 * arrays.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareCreator implements Parcelable.Creator<Share> {
    @Override
    public Share createFromParcel(Parcel source) {
        return new Share(source);
    }

    @Override
    public Share[] newArray(int size) {
        return new Share[size];
    }
}
