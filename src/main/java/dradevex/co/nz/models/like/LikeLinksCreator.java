/*
 * Rebuilds LikeLinks objects from parcels through their package-private constructor and supplies
 * typed arrays.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeLinksCreator implements Parcelable.Creator<LikeLinks> {
    @Override
    public LikeLinks createFromParcel(Parcel source) {
        return new LikeLinks(source);
    }

    @Override
    public LikeLinks[] newArray(int size) {
        return new LikeLinks[size];
    }
}
