package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Url model class
 */
public class Url implements Parcelable {

    // fields

    /**
     * The url
     */
    @SerializedName("url")
    private String mUrl;
    // end fields

    // Start bundle methods

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the url, and the Parcel constructor reads it back with one readString. Any added
     * field must go into both at the same position. A null url round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mUrl);
    }

    /**
     * A constructor for the creation of a Url from a Parcel
     * @param in
     */
    Url(Parcel in) {
        // read them all in
        mUrl = in.readString();
    }

    // end bundle methods

    // getters and setters

    /**
     * Gets the url
     * @return String: the url
     */
    public String getUrl() {
        return mUrl;
    }

    // end getters and setters


    /**
     * Part of a parcelable object so it can turn this into a bundle
     */
    public static final Creator<Url> CREATOR = new UrlCreator();
}
