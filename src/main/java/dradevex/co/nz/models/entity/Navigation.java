/*
 * Holds the previous and next values parsed from JSON and parcels them as two strings. The Parcel
 * constructor reads the strings back in the same order.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Navigation implements Parcelable {
    public static final Parcelable.Creator<Navigation> CREATOR = new NavigationCreator();

    @SerializedName("previous")
    private String mPrevious;

    @SerializedName("next")
    private String mNext;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Previous is written before next, and the constructor must read them in this order or the
        // two values swap.
        dest.writeString(mPrevious);
        dest.writeString(mNext);
    }

    Navigation(Parcel in) {
        mPrevious = in.readString();
        mNext = in.readString();
    }

    public String getNext() {
        return mNext;
    }

    public String getPrevious() {
        return mPrevious;
    }
}
