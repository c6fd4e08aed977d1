package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The Links object for users
 */
public class UserLinks implements Parcelable {

    @SerializedName("forgot_password")
    String mForgotPassword;

    @SerializedName("image_profile")
    UserImages mImages;
    /**
     * Creates the links from a Parcel
     *
     * @param in the Parcel to read from
     */
    UserLinks(Parcel in) {
        // read them all in
        mForgotPassword = in.readString();
        // Must follow the forgot-password string, matching writeToParcel. The UserImages class
        // loader lets readParcelable find the nested class, and a null images entry reads back as
        // null.
        mImages = in.readParcelable(UserImages.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /* START custom bundle methods */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mForgotPassword);
        out.writeParcelable(mImages, flag);
    }

    // bundle creator
    public static final Creator<UserLinks> CREATOR = new UserLinksCreator();
    /* END custom bundle methods */
}
