/*
 * Rebuilds Like objects from parcels through their package-private constructor and supplies typed
 * arrays.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeCreator implements Parcelable.Creator<Like> {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    }
