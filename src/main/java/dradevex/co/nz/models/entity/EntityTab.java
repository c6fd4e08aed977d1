/*
 * Describes one tab parsed from JSON: a key, a label and whether it is the default. It parcels the
 * two strings and then the flag, in the order the Parcel constructor reads them.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EntityTab implements Parcelable{

    public static final Parcelable.Creator<EntityTab> CREATOR = new EntityTabCreator();

    @SerializedName("key")
    private String mKey;

    @SerializedName("label")
    private String mLabel;

    @SerializedName("default")
    private boolean mDefault;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mLabel);
        // The flag is written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mDefault? 1 : 0));
    }

    EntityTab(Parcel in) {
        mKey = in.readString();
        mLabel = in.readString();
        // Any nonzero byte reads back as true, so the 1 and 0 written above restore the original
        // flag.
        mDefault = in.readByte() != 0;
    }

    public String getKey() {
        return mKey;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean getDefault() {
        return mDefault;
    }
}
