/*
 * Models one crowd-sourced item that Gson fills from "_attributes" and "_links", and parcels both
 * as nested Parcelables. Links are written first and attributes second. The Parcel constructor
 * must read them in that same order, or each value would be read as the wrong type.
 */
package dradevex.co.nz.models.crowdsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrowdSource implements Parcelable {

    /**
     * Has no getter here, but it still travels through the Parcel with the links.
     */
    @SerializedName("_attributes")
    private CrowdSourceAttributes mAttributes;

    @SerializedName("_links")
    private CrowdSourceLinks mLinks;

    public CrowdSourceLinks getLinks() {
        return mLinks;
    }

    public static final Creator<CrowdSource> CREATOR = new Creator<CrowdSource>() {
        public CrowdSource createFromParcel(Parcel in) {
            return new CrowdSource(in);
        }

        public CrowdSource[] newArray(int size) {
            return new CrowdSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLinks, flags);
        dest.writeParcelable(mAttributes, flags);
    }

    /**
     * Each nested read uses its own class's loader, so the Parcel can find the matching CREATOR.
     */
    CrowdSource(Parcel in) {
        mLinks = in.readParcelable(CrowdSourceLinks.class.getClassLoader());
        mAttributes = in.readParcelable(CrowdSourceAttributes.class.getClassLoader());
    }

}
