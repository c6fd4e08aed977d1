/*
 * Holds the prices and slides lists from a paid content _embed object, parsed by Gson and carried
 * through Parcels as two generic lists. PaidPremiumContent reads both through its getters, which
 * turn a missing embed or list into null.
 */
package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaidPremiumContentEmbed implements Parcelable {

    public static final Creator<PaidPremiumContentEmbed> CREATOR = new Creator<PaidPremiumContentEmbed>() {
        @Override
        public PaidPremiumContentEmbed createFromParcel(Parcel in) {
            return new PaidPremiumContentEmbed(in);
        }

        @Override
        public PaidPremiumContentEmbed[] newArray(int size) {
            return new PaidPremiumContentEmbed[size];
        }
    };
    @SerializedName("prices")
    private ArrayList<PaidPremiumContentPrices> mPrices;
    @SerializedName("slides")
    private ArrayList<PaidPremiumContentSlide> mSlides;

    public ArrayList<PaidPremiumContentPrices> getPrices() {
        return mPrices;
    }

    public ArrayList<PaidPremiumContentSlide> getSlides() {
        return mSlides;
    }


    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores each element with its runtime type, so every price goes through its own
     * writeToParcel; a null list is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeList(mPrices);
        dest.writeList(mSlides);
    }

    PaidPremiumContentEmbed(Parcel in) {
        // Reading order must be same in writeToParcel
        mPrices = in.readArrayList(PaidPremiumContentPrices.class.getClassLoader());
        mSlides = in.readArrayList(PaidPremiumContentSlide.class.getClassLoader());
    }
    //EndRegion

}
