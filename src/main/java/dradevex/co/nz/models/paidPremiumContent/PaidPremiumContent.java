/*
 * Holds a paid content offer: uuid and cta strings, an _embed object with prices and slides, and a
 * _links object with the purchase link, parsed by Gson and passed through Parcels.
 * getPurchaseLink, getPrices and getSlides reach into the nested objects and return null when the
 * needed object is missing. The Parcel layout is uuid, cta, embed, links; the nested objects
 * serialize themselves, so their own write and read order must also stay matched.
 */
package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaidPremiumContent implements Parcelable {

    public static final Creator<PaidPremiumContent> CREATOR = new Creator<PaidPremiumContent>() {
        @Override
        public PaidPremiumContent createFromParcel(Parcel in) {
            return new PaidPremiumContent(in);
        }

        @Override
        public PaidPremiumContent[] newArray(int size) {
            return new PaidPremiumContent[size];
        }
    };
    @SerializedName("uuid")
    private String mUuid;

    @SerializedName("cta")
    private String mCta;

    @SerializedName("_embed")
    private PaidPremiumContentEmbed mEmbed;

    //region Navigation
    @SerializedName("_links")
    private PaidPremiumContentLinks mLinks;

    public String getUuid() {
        return mUuid;
    }

    public String getCta() {
        return mCta;
    }

    public String getPurchaseLink() {
        return mLinks != null ? mLinks.getPurchaseLink() : null;
    }

    /**
     * Returns null both when there is no embed and when it holds no price list; an empty list
     * passes through unchanged.
     */
    public ArrayList<PaidPremiumContentPrices> getPrices() {
        return mEmbed != null && mEmbed.getPrices() != null ? mEmbed.getPrices() : null;
    }

    public ArrayList<PaidPremiumContentSlide> getSlides() {
        return mEmbed != null && mEmbed.getSlides() != null ? mEmbed.getSlides() : null;
    }

    //EndRegion

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mUuid);
        dest.writeString(mCta);
        // writeParcelable records the nested object's class name before its data, and
        // readParcelable in the constructor uses the given class loader to locate the matching
        // CREATOR.
        dest.writeParcelable(mEmbed, flags);
        dest.writeParcelable(mLinks, flags);
    }

    PaidPremiumContent(Parcel in) {
        // Reading order must be same in writeToParcel
        mUuid = in.readString();
        mCta = in.readString();
        mEmbed = in.readParcelable(PaidPremiumContentEmbed.class.getClassLoader());
        mLinks = in.readParcelable(PaidPremiumContentLinks.class.getClassLoader());

    }

    //EndRegion

}
