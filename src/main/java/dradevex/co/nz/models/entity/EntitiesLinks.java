/*
 * Holds the paging links of an entity list (self, first, last and next), parsed from JSON.
 * Entities compares last with self to decide whether more pages remain. All four links are
 * parcelled as strings in the order self, first, last, next.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EntitiesLinks implements Parcelable {

    @SerializedName("last")
    private String mLast;

    @SerializedName("next")
    private String mNext;

    @SerializedName("first")
    private String mFirst;

    @SerializedName("self")
    private String mSelf;

    public static final Parcelable.Creator<EntitiesLinks> CREATOR = new Parcelable.Creator<EntitiesLinks>() {
        public EntitiesLinks createFromParcel(Parcel in) {
            return new EntitiesLinks(in);
        }

        public EntitiesLinks[] newArray(int size) {
            return new EntitiesLinks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelf);
        dest.writeString(mFirst);
        dest.writeString(mLast);
        dest.writeString(mNext);
    }

    /**
     * Strings carry no type marker in a Parcel, so an order that differs from writeToParcel would
     * swap the links without any error.
     */
    EntitiesLinks(Parcel in) {
        mSelf = in.readString();
        mFirst = in.readString();
        mLast = in.readString();
        mNext = in.readString();
    }

    public String getLast() {
        return mLast;
    }

    /**
     * Returns null when the JSON had no "next" key.
     */
    public String getNext() {
        return mNext;
    }

    public String getSelf() {
        return mSelf;
    }
}
