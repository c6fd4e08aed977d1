/*
 * Holds the links of a crowd-sourced item: a report URL, an audio URL and a nested pair of image
 * URLs. The Parcel form runs image, then audio, then report. That differs from the field order, so
 * writeToParcel and the constructor must keep this exact sequence.
 */
package dradevex.co.nz.models.crowdsource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceLinks implements Parcelable {

    @SerializedName("report")
    private String mReport;

    @SerializedName("image")
    private CrowdSourceImages mImage;

    /**
     * A plain string, unlike the image link, which is a nested object.
     */
    @SerializedName("audio")
    private String mAudio;

    public static final Parcelable.Creator<CrowdSourceLinks> CREATOR = new Parcelable.Creator<CrowdSourceLinks>() {
        public CrowdSourceLinks createFromParcel(Parcel in) {
            return new CrowdSourceLinks(in);
        }

        public CrowdSourceLinks[] newArray(int size) {
            return new CrowdSourceLinks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mImage, flags);
        dest.writeString(mAudio);
        dest.writeString(mReport);
    }

    /**
     * Audio and report are both strings, so reading them in the wrong order would not fail; it
     * would swap their values.
     */
    CrowdSourceLinks(Parcel in) {
        mImage = in.readParcelable(CrowdSourceLocale.class.getClassLoader());
        mAudio = in.readString();
        mReport = in.readString();
    }

    public CrowdSourceImages getImages() {
        return mImage;
    }

    public String getAudio() {
        return mAudio;
    }

    public String getReportUrl(){
        return mReport;
    }
}
