/*
 * Rebuilds EntityParent objects from parcels through their package-private constructor and
 * supplies typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityParentCreator implements Parcelable.Creator<EntityParent> {
    @Override
    public EntityParent createFromParcel(Parcel source) {
        return new EntityParent(source);
    }

    @Override
    public EntityParent[] newArray(int size) {
        return new EntityParent[size];
    }
}
