/*
 * Rebuilds EntityLikeEmbedLike objects from parcels through their package-private constructor and
 * supplies typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityLikeEmbedLikeCreator implements Parcelable.Creator<EntityLikeEmbedLike> {
    @Override
    public EntityLikeEmbedLike createFromParcel(Parcel source) {
        return new EntityLikeEmbedLike(source);
    }

    @Override
    public EntityLikeEmbedLike[] newArray(int size) {
        return new EntityLikeEmbedLike[size];
    }
}
