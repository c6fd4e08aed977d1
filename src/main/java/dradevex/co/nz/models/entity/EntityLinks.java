/*
 * Holds the links and images that Gson reads from a JSON object. Each field takes the value of the
 * JSON key named in its annotation. The class can travel between Android components as a Parcel.
 * Because a Parcel is a flat stream with no field names, writeToParcel and the package-private
 * Parcel constructor must handle the twelve fields in the same order. When Android rebuilds an
 * instance, the EntityLinksCreator held in CREATOR calls that constructor.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.Report;

public class EntityLinks implements Parcelable {
    /**
     * Android looks up this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<EntityLinks> CREATOR = new EntityLinksCreator();

    @SerializedName("exhibit")
    private String mExhibit;

    @SerializedName("module")
    private String mModules;

    @SerializedName("story")
    private String mStory;

    @SerializedName("like")
    private String mLike;

    @SerializedName("image_profile")
    private EntityImage mProfile;

    @SerializedName("image_cover")
    private EntityImage mCover;

    @SerializedName("image_explore")
    private EntityImage mExplore;

    @SerializedName("self")
    private String mSelf;

    @SerializedName("event")
    private String mEvent;

    @SerializedName("image_background")
    private String mImageBackground;

    @SerializedName("report")
    private Report mReport;

    @SerializedName("product")
    private String mProduct;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the constructor below. Moving or
        // inserting one field on only one side shifts every later value into the wrong field.
        dest.writeString(mExhibit);
        dest.writeString(mModules);
        dest.writeString(mStory);
        dest.writeString(mLike);
        // Nested images are written with their class name so the reader can find their creator. A
        // null field is written as a null marker and reads back as null.
        dest.writeParcelable(mProfile, flags);
        dest.writeParcelable(mCover, flags);
        dest.writeParcelable(mExplore, flags);
        dest.writeString(mSelf);
        dest.writeString(mEvent);
        dest.writeString(mImageBackground);
        dest.writeParcelable(mReport, flags);
        dest.writeString(mProduct);
    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel, reading strings and nested objects
     * in exactly the order they were written.
     */
    EntityLinks(Parcel in) {
        mExhibit = in.readString();
        mModules = in.readString();
        mStory = in.readString();
        mLike = in.readString();
        // Each nested object is read with its own class's loader so its CREATOR can be resolved.
        mProfile = in.readParcelable(EntityImage.class.getClassLoader());
        mCover = in.readParcelable(EntityImage.class.getClassLoader());
        mExplore = in.readParcelable(EntityImage.class.getClassLoader());
        mSelf = in.readString();
        mEvent = in.readString();
        mImageBackground = in.readString();
        mReport = in.readParcelable(Report.class.getClassLoader());
        mProduct = in.readString();
    }

    public String getEvent() {
        return mEvent;
    }

    public String getExhibit() {
        return mExhibit;
    }

    public String getModules() {
        return mModules;
    }

    public EntityImage getProfile() {
        return mProfile;
    }

    public EntityImage getCover() {
        return mCover;
    }

    public EntityImage getExplore() {
        return mExplore;
    }

    public String getStory() {
        return mStory;
    }

    public String getSelf() {
        return mSelf;
    }

    /**
     * Returns the value of the JSON key like, exposed under a getter name that differs from the
     * field.
     */
    public String getLikeUrl() {
        return mLike;
    }

    public String getImageBackground() {
        return mImageBackground;
    }

    public Report getReport() {
        return mReport;
    }

    public String getProduct() {
        return mProduct;
    }
}
