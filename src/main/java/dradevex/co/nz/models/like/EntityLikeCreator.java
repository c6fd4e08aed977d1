/*
 * Rebuilds EntityLike objects from parcels through their package-private constructor and supplies
 * typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityLikeCreator implements Parcelable.Creator<EntityLike> {
        @Override
        public EntityLike createFromParcel(Parcel source) {
            return new EntityLike(source);
        }

        @Override
        public EntityLike[] newArray(int size) {
            return new EntityLike[size];
        }
    }
