/*
 * Holds two image strings, with the JSON key normal feeding getHigh and low feeding getLow, parsed
 * by Gson and passed through Parcels.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleImage implements Parcelable {
    /**
     * Despite the field name, the JSON key here is normal.
     */
    @SerializedName("normal")
    private String mHighImage;

    public String getLow() {
        return mLowImage;
    }

    @SerializedName("low")
    private String mLowImage;

    //region Navigation

    public String getHigh() {
        return mHighImage;
    }

    //EndRegion

    //region Serialization

    public static final Creator<ModuleImage> CREATOR = new Creator<ModuleImage>() {
        @Override
        public ModuleImage createFromParcel(Parcel in) {
            return new ModuleImage(in);
        }

        @Override
        public ModuleImage[] newArray(int size) {
            return new ModuleImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mHighImage);
        dest.writeString(mLowImage);
    }

    /**
     * Package-private, so outside this package instances come from a Parcel only through CREATOR.
     */
    ModuleImage(Parcel in) {
        // Reading order must be same in writeToParcel
        mHighImage = in.readString();
        mLowImage = in.readString();

    }

    //EndRegion

}
