/*
 * Holds one image at two qualities: the JSON "normal" value as the high URL and the "low" value as
 * the low one. Both pass through the Parcel as strings, high first.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EntityImage implements Parcelable {

    /**
     * Named high in code while its JSON key is "normal"; getHigh returns it.
     */
    @SerializedName("normal")
    private String mHighImage;

    @SerializedName("low")
    private String mLowImage;

    public String getHigh() {
        return mHighImage;
    }

    public String getLow() {
        return mLowImage;
    }

    public static final Parcelable.Creator<EntityImage> CREATOR = new Parcelable.Creator<EntityImage>() {
        public EntityImage createFromParcel(Parcel in) {
            return new EntityImage(in);
        }

        public EntityImage[] newArray(int size) {
            return new EntityImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHighImage);
        dest.writeString(mLowImage);
    }

    /**
     * Both fields are strings, so this order must match writeToParcel exactly, or the two URLs
     * would trade places without error.
     */
    EntityImage(Parcel in) {
        mHighImage = in.readString();
        mLowImage = in.readString();
    }

}
