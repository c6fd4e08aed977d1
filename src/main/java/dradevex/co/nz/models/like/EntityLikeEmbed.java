/*
 * Wraps the object under the JSON key like inside a like's _embed section, so EntityLike can reach
 * its links. It parcels that single nested object.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class EntityLikeEmbed implements Parcelable {
    public static final Creator<EntityLikeEmbed> CREATOR = new EntityLikeEmbedCreator();

    /**
     * This field is package-private so EntityLike can read it directly when building the unlike
     * URL.
     */
    @SerializedName("like")
    EntityLikeEmbedLike mLike;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLike, flags);
    }

    EntityLikeEmbed(Parcel in) {
        mLike = in.readParcelable(LikeLinks.class.getClassLoader());
    }

}
