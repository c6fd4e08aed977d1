/*
 * Rebuilds EntityLocale objects from parcels through their package-private constructor and
 * supplies typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityLocaleCreator implements Parcelable.Creator<EntityLocale> {
    @Override
    public EntityLocale createFromParcel(Parcel source) {
        return new EntityLocale(source);
    }

    @Override
    public EntityLocale[] newArray(int size) {
        return new EntityLocale[size];
    }
}
