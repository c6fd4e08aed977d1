/*
 * Holds the twitter and email share values parsed from JSON and parcels them as two strings. The
 * Parcel constructor reads them back in matching order.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Share implements Parcelable {
    public static final Parcelable.Creator<Share> CREATOR = new ShareCreator();

    @SerializedName("twitter")
    private String mTwitter;

    @SerializedName("email")
    private String mEmail;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twitter is written first, so the constructor must read it first.
        dest.writeString(mTwitter);
        dest.writeString(mEmail);
    }

    Share(Parcel in) {
        mTwitter = in.readString();
        mEmail = in.readString();
    }

    public String getEmail() {
        return mEmail;
    }

    public String getTwitter() {
        return mTwitter;
    }
}
