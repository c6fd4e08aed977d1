/*
 * Pairs a uid with an unlike link, set through the public constructor. Its fields carry no Gson
 * names. Both strings are parcelled in order and read back the same way.
 */
package dradevex.co.nz.models.like;

import android.os.Parcel;
import android.os.Parcelable;

public class Like implements Parcelable {
    public static final Parcelable.Creator<Like> CREATOR = new LikeCreator();

    private String mUid;
    private String mUnlikeLink;

    /**
     * Both arguments are stored as given, and a null value is parcelled and read back as null.
     */
    public Like(String uid, String unlikeUrl){
        mUid = uid;
        mUnlikeLink = unlikeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mUnlikeLink);
    }

    Like(Parcel in) {
        mUid = in.readString();
        mUnlikeLink = in.readString();
    }

    public String getUid() {
        return mUid;
    }

    public String getUnlike() {
        return mUnlikeLink;
    }
}
