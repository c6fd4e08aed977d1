/*
 * Groups an entity's cover and profile images, each an EntityImage with high and low URLs, as
 * parsed from the JSON keys "cover" and "profile". The Parcel form puts profile before cover, the
 * reverse of the field order, and the Parcel constructor reads them the same way.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.Url;

public class EntityImages implements Parcelable {

    @SerializedName("cover")
    private EntityImage mCover;

    /**
     * The JSON "profile" image, a single EntityImage, returned by getProfile.
     */
    @SerializedName("profile")
    private EntityImage mProfiles;

    public static final Parcelable.Creator<EntityImages> CREATOR = new Parcelable.Creator<EntityImages>() {
        public EntityImages createFromParcel(Parcel in) {
            return new EntityImages(in);
        }

        public EntityImages[] newArray(int size) {
            return new EntityImages[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mProfiles, flags);
        dest.writeParcelable(mCover, flags);
    }

    /**
     * Reading cover first would put the profile image in the cover field and the cover image in
     * the profile field.
     */
    EntityImages(Parcel in) {
        mProfiles = in.readParcelable(Url.class.getClassLoader());
        mCover = in.readParcelable(Url.class.getClassLoader());
    }

    public EntityImage getProfile() {
        return mProfiles;
    }

    public EntityImage getCover() {
        return mCover;
    }
}
