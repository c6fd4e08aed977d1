/*
 * Holds the locale block of a crowd-sourced item's attributes, parsed from the JSON key "locale",
 * and parcels it as one nested Parcelable.
 */
package dradevex.co.nz.models.crowdsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceAttributes implements Parcelable {

    @SerializedName("locale")
    private CrowdSourceLocale mLocal;

    /**
     * Returns null when the JSON had no "locale" key or the Parcel held a null entry.
     */
    public CrowdSourceLocale getLocal() { return mLocal; }

    public static final Creator<CrowdSourceAttributes> CREATOR = new Creator<CrowdSourceAttributes>() {
        public CrowdSourceAttributes createFromParcel(Parcel in) {
            return new CrowdSourceAttributes(in);
        }

        public CrowdSourceAttributes[] newArray(int size) {
            return new CrowdSourceAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocal, flags);
    }

    /**
     * Reads back the single Parcelable that writeToParcel wrote, using the locale class's loader
     * to find its CREATOR.
     */
    CrowdSourceAttributes(Parcel in) {
        mLocal = in.readParcelable(CrowdSourceLocale.class.getClassLoader());
        }
}
