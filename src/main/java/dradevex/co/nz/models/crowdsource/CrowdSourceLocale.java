/*
 * Holds the share text for a crowd-sourced item, parsed from the JSON key "share_text" and
 * parcelled as a single string.
 */
package dradevex.co.nz.models.crowdsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceLocale implements Parcelable {

    @SerializedName("share_text")
    private String mShareText;

    /**
     * Returns null if the JSON left out the key or the parcelled value was null.
     */
    public String getShareText() {
        return mShareText;
    }

    public static final Creator<CrowdSourceLocale> CREATOR = new Creator<CrowdSourceLocale>() {
        public CrowdSourceLocale createFromParcel(Parcel in) {
            return new CrowdSourceLocale(in);
        }

        public CrowdSourceLocale[] newArray(int size) {
            return new CrowdSourceLocale[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShareText);
    }

    /**
     * Package-private, so only CREATOR and code in this package rebuild from a Parcel; it reads
     * the single string that writeToParcel wrote.
     */
    CrowdSourceLocale(Parcel in) {
        mShareText = in.readString();
    }
}
