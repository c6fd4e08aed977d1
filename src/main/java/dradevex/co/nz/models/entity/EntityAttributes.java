/*
 * Holds response-level attributes for entities: a distance, a locale block and a parent block,
 * parsed from JSON. The two nested Parcelables are written before the distance, and the Parcel
 * constructor reads locale, parent, then distance in that order.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EntityAttributes implements Parcelable {

    /**
     * A primitive, so it is 0.0 rather than null when the JSON leaves out the key.
     */
    @SerializedName("distance")
    private double mDistance;

    @SerializedName("locale")
    private EntityLocale mLocale;

    @SerializedName("parent")
    private EntityParent mParent;

    /**
     * Entities reads and edits the stories text through this locale; it is null if the JSON had no
     * "locale" key.
     */
    public EntityLocale getLocale() {
        return mLocale;
    }

    public EntityParent getParent() {
        return mParent;
    }

    public double getDistance() {
        return mDistance;
    }

    public static final Creator<EntityAttributes> CREATOR = new Creator<EntityAttributes>() {
        public EntityAttributes createFromParcel(Parcel in) {
            return new EntityAttributes(in);
        }

        public EntityAttributes[] newArray(int size) {
            return new EntityAttributes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(mLocale, flags);
        dest.writeParcelable(mParent, flags);
        dest.writeDouble(mDistance);
    }

    /**
     * Each nested read uses its own class's loader so the matching CREATOR can be found; the
     * double is read last because it was written last.
     */
    EntityAttributes(Parcel in) {

        mLocale = in.readParcelable(EntityLocale.class.getClassLoader());
        mParent = in.readParcelable(EntityParent.class.getClassLoader());
        mDistance = in.readDouble();
    }
}
