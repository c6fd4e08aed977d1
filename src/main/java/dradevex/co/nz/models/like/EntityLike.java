/*
 * Represents one liked item parsed from JSON, with its uid, type and an embedded object. It
 * parcels these three fields in order. getUnlikeUrl digs a link out of the embedded object.
 * getArrayType exposes a Gson type for an ArrayList of these items, so callers can deserialise a
 * JSON array of likes.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class EntityLike implements Parcelable {
    public static final String OBJECT_NAME = "data";
    /**
     * The type is built once when the class loads. Subclassing TypeToken keeps the generic element
     * type that erasure would otherwise drop.
     */
    private static Type mArrayListType = new EntityLikeTypeToken().getType();
    public static final Creator<EntityLike> CREATOR = new EntityLikeCreator();

    @SerializedName("uid")
    private String mUid;

    @SerializedName("type")
    private String mType;

    @SerializedName("_embed")
    private EntityLikeEmbed mEmbed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mType);
        dest.writeParcelable(mEmbed, flags);

    }

    EntityLike(Parcel in) {
        mUid = in.readString();
        mType = in.readString();
        mEmbed = in.readParcelable(EntityLikeEmbed.class.getClassLoader());
    }

    public static Type getArrayType() {
        return mArrayListType;
    }

    public String getUid() {
        return mUid;
    }

    public String getUnlikeUrl(){
        String unlike = null;

        // Walks embed, then like, then links, stopping at the first null, so a missing or partial
        // _embed returns null instead of throwing.
        if (mEmbed != null && mEmbed.mLike != null && mEmbed.mLike.mLinks != null) {
            unlike = mEmbed.mLike.mLinks.getUnlike();
        }

        return unlike;
    }
}
