/*
 * Holds a list of beacon objects that Gson fills from a JSON "data" array, and carries that list
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor each handle
 * only this one list, so a round trip restores it.
 */
package dradevex.co.nz.models.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import dradevex.co.nz.beacons.BeaconObject;
import dradevex.co.nz.models.entity.Entity;

public class Beacons  implements Parcelable {

    @SerializedName("data")
    private ArrayList<BeaconObject> mBeacons;

    /**
     * Starts with an empty list, so an object built in code returns an empty list rather than null
     * from getBeaconsList.
     */
    public Beacons() {
        mBeacons = new ArrayList<>();
    }

    public static final Parcelable.Creator<Beacons> CREATOR = new Parcelable.Creator<Beacons>() {
        public Beacons createFromParcel(Parcel in) {
            return new Beacons(in);
        }

        public Beacons[] newArray(int size) {
            return new Beacons[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mBeacons);
    }

    Beacons(Parcel in) {
        mBeacons = in.readArrayList(Entity.class.getClassLoader());
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this object's
     * contents.
     */
    public ArrayList<BeaconObject> getBeaconsList() {
        return mBeacons;
    }
}
