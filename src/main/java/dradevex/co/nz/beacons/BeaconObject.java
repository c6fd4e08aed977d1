/*
 * Plain holder for one beacon, filled by Gson from JSON through the SerializedName keys and passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel form a pair
 * that must keep the same field order. The public CREATOR field is what Android looks up to
 * rebuild an instance from a parcel.
 */
package dradevex.co.nz.beacons;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One beacon of the "data" list of GET beacon: its ids, how often (interval, seconds) and how
 * near (distance, metres) it notifies, the message and images shown, and the entity it leads to.
 * All values are strings as the API sends them.
 */
public class BeaconObject implements Parcelable {

    /**
     * Renaming or removing this field breaks unparcelling. The Parcel constructor is
     * package-private, so rebuilding has to go through code in this package.
     */
    public static final Creator CREATOR = new BeaconObjectCreator();

    /**
     * Gson matches these JSON keys to the fields, and a key absent from the JSON leaves its field
     * null.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("major")
    private String mMajor;
    @SerializedName("minor")
    private String mMinor;
    @SerializedName("interval")
    private String mInterval;
    @SerializedName("distance")
    private String mDistance;
    @SerializedName("name")
    private String mName;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("image_url")
    private String mImageUrl;
    @SerializedName("thumbnail_url")
    private String mThumbnailUrl;
    @SerializedName("entity_type")
    private String mEntityType;
    @SerializedName("entity_id")
    private String mEntityId;

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one must go at the same
     * place in the other, or each later field shifts: dropping the major read, for example, would
     * put the minor value into mMajor.
     */
    BeaconObject(Parcel in) {
        mId = in.readString();
        mMajor = in.readString();
        mMinor = in.readString();
        mInterval = in.readString();
        mDistance = in.readString();
        mName = in.readString();
        mMessage = in.readString();
        mDescription = in.readString();
        mImageUrl = in.readString();
        mThumbnailUrl = in.readString();
        mEntityType = in.readString();
        mEntityId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mMajor);
        dest.writeString(mMinor);
        dest.writeString(mInterval);
        dest.writeString(mDistance);
        dest.writeString(mName);
        dest.writeString(mMessage);
        dest.writeString(mDescription);
        dest.writeString(mImageUrl);
        dest.writeString(mThumbnailUrl);
        dest.writeString(mEntityType);
        dest.writeString(mEntityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getMajor() {
        return mMajor;
    }

    public String getMinor() {
        return mMinor;
    }

    /**
     * Kept as text, so a caller that needs seconds must parse it and handle null.
     */
    public String getInterval() {
        return mInterval;
    }

    public String getDistance() {
        return mDistance;
    }

    public String getName() {
        return mName;
    }

    /**
     * Same value as getName, because there is no separate title field.
     */
    public String getTitle() {
        return mName;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getEntityType() {
        return mEntityType;
    }

    /**
     * BeaconNotification uses this as its id and as its equality and hash key.
     */
    public String getEntityId() {
        return mEntityId;
    }
}
