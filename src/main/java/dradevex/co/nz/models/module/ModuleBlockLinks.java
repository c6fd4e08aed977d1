/*
 * Holds a block's "_links": the self, audio, image and video URLs, a nested image set, a user
 * link, a Report, an icon and a user image. Getters return the fields as parsed. All ten fields
 * are parcelled; writeToParcel and the Parcel constructor share one positional order, with the
 * image set and the report written as nested Parcelables at their place in that order.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.Report;

public class ModuleBlockLinks implements Parcelable {

    @SerializedName("self")
    private String mSelf;

    @SerializedName("audio")
    private String mAudioUrl;

    @SerializedName("image_low")
    private String mImageLow;

    @SerializedName("image_normal")
    private String mImageNormal;

    @SerializedName("video")
    private String mVideoUrl;

    @SerializedName("image")
    private ModuleImage mImage;

    @SerializedName("user")
    private String mUser;

    @SerializedName("report")
    private Report mReport;

    /**
     * The JSON key "icon" fills this field, which getCrowdsourceImage exposes.
     */
    @SerializedName("icon")
    private String mCrowdSourceImage;

    @SerializedName("user_image")
    private String mUserImage;

    public String getSelf() {
        return mSelf;
    }

    public String getUser() {
        return mUser;
    }

    public ModuleImage getImages() {
        return mImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSelf);
        dest.writeString(mAudioUrl);
        dest.writeString(mImageLow);
        dest.writeString(mImageNormal);
        dest.writeString(mVideoUrl);
        dest.writeParcelable(mImage, flags);
        dest.writeString(mUser);
        dest.writeParcelable(mReport, flags);
        dest.writeString(mCrowdSourceImage);
        dest.writeString(mUserImage);
    }

    public static final Creator<ModuleBlockLinks> CREATOR = new Creator<ModuleBlockLinks>(){
        public ModuleBlockLinks createFromParcel(Parcel in) {
            return new ModuleBlockLinks(in);
        }

        public ModuleBlockLinks[] newArray(int size) {
            return new ModuleBlockLinks[size];
        }
    };

    ModuleBlockLinks(Parcel p) {
        mSelf = p.readString();
        mAudioUrl = p.readString();
        mImageLow = p.readString();
        mImageNormal = p.readString();
        mVideoUrl = p.readString();
        // Nested parcelables need their own class loader, and a null written above reads back as
        // null.
        mImage = p.readParcelable(ModuleImage.class.getClassLoader());
        mUser = p.readString();
        mReport = p.readParcelable(Report.class.getClassLoader());
        mCrowdSourceImage = p.readString();
        mUserImage = p.readString();
    }

    public String getImageLow() { return mImageLow; }
    public String getAudioUrl() { return mAudioUrl; }
    public String getImageNormal() { return mImageNormal; }
    public String getVideoUrl() { return mVideoUrl; }
    /**
     * May be null; ModuleBlock.getViewReportLink checks for that before reading the view link.
     */
    public Report getReport() { return mReport; }

    public String getCrowdsourceImage() { return mCrowdSourceImage; }
    public String getUserImage() { return mUserImage; }
}
