/*
 * Holds five link strings from a _links JSON object (self, blocks, shares, comments and terms) and
 * moves them through Parcels. Each getter returns its raw string, null where the key was absent.
 * The Parcel order is self, blocks, shares, comments, terms on both sides, which differs from the
 * order the fields are declared in, so a new field must go at the same position in both
 * writeToParcel and the constructor.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleLinks implements Parcelable {

    public static final Creator<ModuleLinks> CREATOR = new Creator<ModuleLinks>() {
        @Override
        public ModuleLinks createFromParcel(Parcel in) {
            return new ModuleLinks(in);
        }

        @Override
        public ModuleLinks[] newArray(int size) {
            return new ModuleLinks[size];
        }
    };

    public String getTerms() {
        return mTerms;
    }

    @SerializedName("terms")
    private String mTerms ;

    @SerializedName("self")
    private String mSelf ;

    public String getSelf() {
        return mSelf;
    }

    public String getBlocks() {
        return mBlocks;
    }

    //region Navigation

    public String getShares() {
        return mShares;
    }

    public String getComments() {
        return mComments;
    }

    //EndRegion

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five values are strings, so a mismatched position would not throw; values would just
     * land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mSelf);
        dest.writeString(mBlocks);
        dest.writeString(mShares);
        dest.writeString(mComments);
        dest.writeString(mTerms);
    }

    ModuleLinks(Parcel in) {
        // Reading order must be same in writeToParcel
        mSelf = in.readString();
        mBlocks = in.readString();
        mShares = in.readString();
        mComments = in.readString();
        mTerms = in.readString();

    }

    //EndRegion

    @SerializedName("blocks")
    private String mBlocks;
    @SerializedName("shares")
    private String mShares;
    @SerializedName("comments")
    private String mComments;

}
