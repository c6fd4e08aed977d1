/*
 * Holds the self value from a _links JSON object and parcels it as one string. Both EntityLike and
 * LikeResponse read their unlike link from it.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LikeLinks implements Parcelable {
    public static final Parcelable.Creator<LikeLinks> CREATOR = new LikeLinksCreator();

    @SerializedName("self")
    private String mSelf;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelf);
    }

    LikeLinks(Parcel in) {
        mSelf = in.readString();
    }

    /**
     * Returns the self value under the unlike name, which is what the unlike lookups elsewhere in
     * this package receive.
     */
    public String getUnlike() {
        return mSelf;
    }
}
