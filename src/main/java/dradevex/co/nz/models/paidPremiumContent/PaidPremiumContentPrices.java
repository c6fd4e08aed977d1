package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Describes one purchasable price: a numeric price, a merchant, a store identifier and an
 * _attributes object holding a localized price string. getPriceLocale walks attributes, then
 * locale, and returns null if either is missing. The Parcel layout is a double, two strings, then
 * the nested attributes, and the constructor must consume them in that order because a double and
 * a string take different space in the Parcel.
 */
public class PaidPremiumContentPrices implements Parcelable {

    public static final Creator<PaidPremiumContentPrices> CREATOR = new Creator<PaidPremiumContentPrices>() {
        @Override
        public PaidPremiumContentPrices createFromParcel(Parcel in) {
            return new PaidPremiumContentPrices(in);
        }

        @Override
        public PaidPremiumContentPrices[] newArray(int size) {
            return new PaidPremiumContentPrices[size];
        }
    };
    /**
     * Numeric value from the key price, returned by getPriceInt; Gson leaves it at 0.0 when the
     * key is absent.
     */
    @SerializedName("price")
    private double mPrice;
    @SerializedName("merchant")
    private String mMerchant;
    @SerializedName("store_identifier")
    private String mStoreIdentifier;

    @SerializedName("_attributes")
    private PaidPremiumContentAttributes mPaidPremiumContentAttributes;

    public double getPriceInt() {
        return mPrice;
    }

    public String getMerchant() {
        return mMerchant;
    }

    public String getStoreIdentifier() {
        return mStoreIdentifier;
    }

    /**
     * For example, attributes whose locale has price set return that string, while attributes with
     * no locale, or no attributes at all, return null.
     */
    public String getPriceLocale() {
        return mPaidPremiumContentAttributes != null && mPaidPremiumContentAttributes.getPaidPremiumContentLocale() != null ? mPaidPremiumContentAttributes.getPaidPremiumContentLocale().getPriceLocale() : null;
    }

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeDouble(mPrice);
        dest.writeString(mMerchant);
        dest.writeString(mStoreIdentifier);
        dest.writeParcelable(mPaidPremiumContentAttributes, flags);
    }

    PaidPremiumContentPrices(Parcel in) {
        // Reading order must be same in writeToParcel
        mPrice = in.readDouble();
        mMerchant = in.readString();
        mStoreIdentifier = in.readString();
        mPaidPremiumContentAttributes = in.readParcelable(PaidPremiumContentAttributes.class.getClassLoader());
    }

    //EndRegion

}
