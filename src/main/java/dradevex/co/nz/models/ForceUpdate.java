package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The Force Update class. Holds the minimum and latest versions of the app
 * and whether an update is forced
 */
public class ForceUpdate implements Parcelable {

    // fields
    @SerializedName("minimum")
    private String mMinimum;
    @SerializedName("latest")
    private String mLatest;
    @SerializedName("force")
    private boolean mForce;
    @SerializedName("app_name")
    private String mAppName;

    // BUNDLE METHODS START HERE

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // Write order is app name, minimum, latest, force. The Parcel constructor must read in
        // exactly this order, or every field after a change shifts.
        out.writeString(mAppName);
        out.writeString(mMinimum);
        out.writeString(mLatest);
        // Force goes in as a single byte: 1 for true, 0 for false.
        out.writeByte((byte) (mForce ? 1 : 0));
    }

    /**
     * A constructor for the creation of a ForceUpdate from a Parcel
     * @param in
     */
    ForceUpdate(Parcel in) {
        // just pull out all the fields
        mAppName = in.readString();
        mMinimum = in.readString();
        mLatest = in.readString();
        // Any nonzero byte reads back as true.
        mForce = in.readByte() != 0;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getMinimum() {
        return mMinimum;
    }

    public String getLatest() {
        return mLatest;
    }

    public boolean getForce() {
        return mForce;
    }

    // bundle creator
    public static final Creator<ForceUpdate> CREATOR = new ForceUpdateCreator();
}
