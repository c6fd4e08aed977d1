/*
 * Rebuilds EntityLikeEmbed objects from parcels through their package-private constructor and
 * supplies typed arrays for bulk unparcelling.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityLikeEmbedCreator implements Parcelable.Creator<EntityLikeEmbed> {
    @Override
    public EntityLikeEmbed createFromParcel(Parcel source) {
        return new EntityLikeEmbed(source);
    }

    @Override
    public EntityLikeEmbed[] newArray(int size) {
        return new EntityLikeEmbed[size];
    }
}
