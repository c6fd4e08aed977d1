/*
 * Holds two image URLs for a crowd-sourced item: the JSON "original" value as the high URL and the
 * "low" value as the low one. Both are parcelled as strings, high first and then low, and the
 * Parcel constructor reads them in that order.
 */
package dradevex.co.nz.models.crowdsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceImages implements Parcelable {

    /**
     * Named high in code, though its JSON key is "original"; getUrlHigh returns it.
     */
    @SerializedName("original")
    private String mUrlHigh;

    @SerializedName("low")
    private String mUrlLow;

    public String getUrlHigh() {
        return mUrlHigh;
    }

    public String getUrlLow() {
        return mUrlLow;
    }

    public static final Parcelable.Creator<CrowdSourceImages> CREATOR = new Creator<CrowdSourceImages>() {
        public CrowdSourceImages createFromParcel(Parcel in) {
            return new CrowdSourceImages(in);
        }

        public CrowdSourceImages[] newArray(int size) {
            return new CrowdSourceImages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrlHigh);
        dest.writeString(mUrlLow);
    }

    /**
     * Both values are strings, so swapping these two reads would not fail; it would quietly swap
     * the two URLs.
     */
    CrowdSourceImages(Parcel in) {
        mUrlHigh = in.readString();
        mUrlLow = in.readString();
    }
}
