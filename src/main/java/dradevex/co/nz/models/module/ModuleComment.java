/*
 * Holds one comment parsed by Gson from the keys timestamp, comment, _attributes and _links, and
 * carries it across Android Parcel boundaries. The user, link and locale getters reach into the
 * nested attribute and link objects and return null when that nested object is absent.
 * writeToParcel and the Parcel constructor must handle fields in the same sequence: the two
 * strings first, then attributes, then links.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleComment implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel through the package-private
     * constructor below.
     */
    public static final Creator<ModuleComment> CREATOR = new Creator<ModuleComment>() {
        @Override
        public ModuleComment createFromParcel(Parcel in) {
            return new ModuleComment(in);
        }

        @Override
        public ModuleComment[] newArray(int size) {
            return new ModuleComment[size];
        }
    };
    @SerializedName("timestamp")
    private String mTimeStamp;

    @SerializedName("comment")
    private String mComment;

    //region Navigation

    @SerializedName("_attributes")
    private ModuleBlockAttributes mAttributes;
    @SerializedName("_links")
    private ModuleBlockLinks mLinks;

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public String getComment() {
        return mComment;
    }

    /**
     * Guarded on mLinks, so a comment whose JSON had no _links object yields null here rather than
     * throwing.
     */
    public String getUserImage() {
        return mLinks != null ? mLinks.getUserImage() : null;
    }

    public String getUserLink() {
        return mLinks != null ? mLinks.getUser() : null;
    }

    public String getSelfLink() {
        return mLinks != null ? mLinks.getSelf() : null;
    }

    public String getDisplayName() {
        return mAttributes != null ? mAttributes.getUser().getDisplayName() : null;
    }

    /**
     * Returns null when mAttributes is absent; otherwise reads the date-time string from the
     * attributes' locale object.
     */
    public String getDateTimeLocale() {
        return mAttributes != null ? mAttributes.getLocale().getDateTime() : null;
    }

    //EndRegion

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mTimeStamp);
        dest.writeString(mComment);
        dest.writeParcelable(mAttributes, flags);
        dest.writeParcelable(mLinks, flags);
    }

    ModuleComment(Parcel in) {
        // Reading order must be same in writeToParcel
        mTimeStamp = in.readString();
        mComment = in.readString();
        // readParcelable needs the concrete type's class loader to find its CREATOR, and returns
        // null where a null was written.
        mAttributes = in.readParcelable(ModuleBlockAttributes.class.getClassLoader());
        mLinks = in.readParcelable(ModuleBlockLinks.class.getClassLoader());

    }

    //EndRegion
}
