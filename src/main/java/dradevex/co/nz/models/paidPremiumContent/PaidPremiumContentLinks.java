/*
 * Holds the entity, image and purchase link strings from a paid content _links object. Gson fills
 * all three from JSON, while the public constructor sets only the entity link and leaves image and
 * purchase null. The Parcel order is entity, image, purchase.
 */
package dradevex.co.nz.models.paidPremiumContent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaidPremiumContentLinks implements Parcelable {

    public static final Creator<PaidPremiumContentLinks> CREATOR = new Creator<PaidPremiumContentLinks>() {
        @Override
        public PaidPremiumContentLinks createFromParcel(Parcel in) {
            return new PaidPremiumContentLinks(in);
        }

        @Override
        public PaidPremiumContentLinks[] newArray(int size) {
            return new PaidPremiumContentLinks[size];
        }
    };
    @SerializedName("entity")
    private String mEntityLink;

    /**
     * Image and purchase stay null here, so getPurchaseLink on an instance built this way returns
     * null.
     */
    public PaidPremiumContentLinks(String mEntityLink) {
        this.mEntityLink = mEntityLink;
    }

    @SerializedName("image")
    private String mImage;

    @SerializedName("purchase")
    private String mPurchaseLink;

    public String getImage() {
        return mImage;
    }

    public String getPurchaseLink() {
        return mPurchaseLink;
    }

    //region Serialization


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mEntityLink);
        dest.writeString(mImage);
        dest.writeString(mPurchaseLink);
    }

    /**
     * Private, so only code inside this class, such as CREATOR, can rebuild an instance from a
     * Parcel.
     */
    private PaidPremiumContentLinks(Parcel in) {
        // Reading order must be same in writeToParcel
        mEntityLink = in.readString();
        mImage = in.readString();
        mPurchaseLink = in.readString();

    }
    //End Region

}
