/*
 * Wraps the single "self" link from a beacons JSON response and passes it through a Parcel as one
 * string.
 */
package dradevex.co.nz.models.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BeaconsLinks implements Parcelable {

    @SerializedName("self")
    private String mSelf;

    public String getSelf() {
        return mSelf;
    }

    /**
     * Used when the link is built in code instead of by Gson; a null value is stored as is and
     * parcelled as null.
     */
    public BeaconsLinks(String self) {
        mSelf = self;
    }

    public static final Parcelable.Creator<BeaconsLinks> CREATOR = new Parcelable.Creator<BeaconsLinks>() {
        public BeaconsLinks createFromParcel(Parcel in) {
            return new BeaconsLinks(in);
        }

        public BeaconsLinks[] newArray(int size) {
            return new BeaconsLinks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelf);

    }

    /**
     * Private, so only CREATOR rebuilds from a Parcel; it reads back the one string that
     * writeToParcel wrote.
     */
    private BeaconsLinks(Parcel in) {
        mSelf = in.readString();
    }
}
