package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for UserImages, has the low image
 */
public class UserImages implements Parcelable {

    /**
     * The "low" image entry maps here. It is the only field written to and read from the Parcel.
     */
    @SerializedName("low")
    String mUrl;


    UserImages(Parcel in) {
        // read them all in
        mUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /* START custom bundle methods */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mUrl);
    }
    // bundle creator
    public static final Creator<UserImages> CREATOR = new UserImagesCreator();
    /* END custom bundle methods */
}
