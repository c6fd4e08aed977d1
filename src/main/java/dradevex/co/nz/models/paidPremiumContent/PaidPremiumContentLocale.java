package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the single localized price string from a locale object, read through getPriceLocale and
 * parceled as one string.
 */
public class PaidPremiumContentLocale implements Parcelable {

    public static final Creator<PaidPremiumContentLocale> CREATOR = new Creator<PaidPremiumContentLocale>() {
        @Override
        public PaidPremiumContentLocale createFromParcel(Parcel in) {
            return new PaidPremiumContentLocale(in);
        }

        @Override
        public PaidPremiumContentLocale[] newArray(int size) {
            return new PaidPremiumContentLocale[size];
        }
    };
    /**
     * Text form of the price under the key price, kept apart from the numeric value in
     * PaidPremiumContentPrices.
     */
    @SerializedName("price")
    private String mPrice;

    /**
     * PaidPremiumContentPrices.getPriceLocale reaches this value through the attributes object.
     */
    public String getPriceLocale() {
        return mPrice;
    }

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mPrice);
    }

    PaidPremiumContentLocale(Parcel in) {
        // Reading order must be same in writeToParcel
        mPrice = in.readString();
    }
    //EndRegion

}
