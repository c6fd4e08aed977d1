/*
 * Holds the _links object found under an embedded like, which is the last step before the link
 * string that EntityLike reads. It parcels that one nested object.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class EntityLikeEmbedLike implements Parcelable {

    public static final Parcelable.Creator<EntityLikeEmbedLike> CREATOR = new EntityLikeEmbedLikeCreator();

    /**
     * This field is package-private so EntityLike can reach it through the embed chain.
     */
    @SerializedName("_links")
    LikeLinks mLinks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLinks, flags);
    }

    EntityLikeEmbedLike(Parcel in) {
        mLinks = in.readParcelable(LikeLinks.class.getClassLoader());
    }
}
