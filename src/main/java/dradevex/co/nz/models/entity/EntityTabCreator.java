/*
 * Rebuilds EntityTab objects from parcels through their package-private constructor and supplies
 * typed arrays.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityTabCreator implements Parcelable.Creator<EntityTab> {
    @Override
    public EntityTab createFromParcel(Parcel source) {
        return new EntityTab(source);
    }

    @Override
    public EntityTab[] newArray(int size) {
        return new EntityTab[size];
    }
}
