/*
 * Rebuilds EntityLinks objects from parcels through their package-private Parcel constructor, and
 * supplies typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityLinksCreator implements Parcelable.Creator<EntityLinks> {
    @Override
    public EntityLinks createFromParcel(Parcel source) {
        return new EntityLinks(source);
    }

    @Override
    public EntityLinks[] newArray(int size) {
        return new EntityLinks[size];
    }
}
