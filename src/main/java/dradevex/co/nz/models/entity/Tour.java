/*
 * Gson fills the three string fields from the JSON keys "index", "position" and "color". The
 * Parcel constructor and writeToParcel carry them between Android components in one fixed order.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A story's place in a tour: its index, the localised position text and the tour colour, a
 * string such as "#FF0000".
 */
public class Tour implements Parcelable {

    @SerializedName("index")
    private String mIndex;

    @SerializedName("position")
    private String mPosition;

    @SerializedName("color")
    private String mColor;

    /**
     * Reads index, position, then color: the order writeToParcel writes them. Changing the order
     * on one side only swaps values between fields when a Tour is unparcelled.
     */
    Tour(Parcel in) {
        mIndex = in.readString();
        mPosition = in.readString();
        mColor = in.readString();
    }

    public String getIndex() {
        return mIndex;
    }

    public String getPosition() {
        return mPosition;
    }

    public String getColor() {
        return mColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIndex);
        dest.writeString(mPosition);
        dest.writeString(mColor);
    }

    /**
     * Android uses this static CREATOR to rebuild a Tour from a Parcel. newArray returns an array
     * of the given size that holds only nulls.
     */
    public static final Creator<Tour> CREATOR = new Creator<Tour>() {
        public Tour createFromParcel(Parcel in) {
            return new Tour(in);
        }

        public Tour[] newArray(int size) {
            return new Tour[size];
        }
    };
}
