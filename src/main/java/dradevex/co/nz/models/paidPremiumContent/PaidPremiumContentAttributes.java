/*
 * Wraps the locale object of a price's _attributes JSON, holding a single PaidPremiumContentLocale
 * that Gson fills from the key locale and that is parceled as one nested Parcelable.
 */
package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaidPremiumContentAttributes implements Parcelable {

    public static final Creator<PaidPremiumContentAttributes> CREATOR = new Creator<PaidPremiumContentAttributes>() {
        @Override
        public PaidPremiumContentAttributes createFromParcel(Parcel in) {
            return new PaidPremiumContentAttributes(in);
        }

        @Override
        public PaidPremiumContentAttributes[] newArray(int size) {
            return new PaidPremiumContentAttributes[size];
        }
    };
    @SerializedName("locale")
    private PaidPremiumContentLocale mPaidPremiumContentLocale;

    /**
     * Returns null when the JSON had no locale key; PaidPremiumContentPrices.getPriceLocale checks
     * for that before reading the price string.
     */
    public PaidPremiumContentLocale getPaidPremiumContentLocale() {
        return mPaidPremiumContentLocale != null ? mPaidPremiumContentLocale : null;
    }


    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeParcelable(mPaidPremiumContentLocale, flags);
    }

    /**
     * readParcelable finds PaidPremiumContentLocale.CREATOR through this class loader and yields
     * null where a null locale was written.
     */
    PaidPremiumContentAttributes(Parcel in) {
        // Reading order must be same in writeToParcel
        mPaidPremiumContentLocale = in.readParcelable(PaidPremiumContentLocale.class.getClassLoader());
    }

    //EndRegion

}
