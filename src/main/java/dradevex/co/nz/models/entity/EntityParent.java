/*
 * Holds a parent's name, region, country, uid and background image as strings parsed from JSON. It
 * parcels all five strings in a fixed order that the Parcel constructor reads back in the same
 * sequence. Reordering either side silently swaps values between fields.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EntityParent implements Parcelable {
    public static final Parcelable.Creator<EntityParent> CREATOR = new EntityParentCreator();

    @SerializedName("name")
    private String mName;

    @SerializedName("region")
    private String mRegion;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("uid")
    private String mUid;

    @SerializedName("image_background")
    private String mImageBackground;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a string, so a null value in any slot is written and read back as null.
        dest.writeString(mName);
        dest.writeString(mRegion);
        dest.writeString(mCountry);
        dest.writeString(mUid);
        dest.writeString(mImageBackground);
    }

    EntityParent(Parcel in) {
        mName = in.readString();
        mRegion = in.readString();
        mCountry = in.readString();
        mUid = in.readString();
        mImageBackground = in.readString();
    }

    public String getRegion() {
        return mRegion;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getName() {
        return mName;
    }

    public String getUid() {
        return mUid;
    }

    public String getImageBackground() {
        return mImageBackground;
    }
}
