package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a module's localized strings (expand and shrink texts, distance, button text) plus a
 * nested status object, all parsed by Gson. getOpenStatus, getOpenRemain and getBadge delegate to
 * that status object and return null when it is absent. Only the four strings pass through a
 * Parcel, in the order expand, shrink, distance, button text.
 */
public class ModuleLocale implements Parcelable {

    public static final Creator<ModuleLocale> CREATOR = new Creator<ModuleLocale>() {
        @Override
        public ModuleLocale createFromParcel(Parcel in) {
            return new ModuleLocale(in);
        }

        @Override
        public ModuleLocale[] newArray(int size) {
            return new ModuleLocale[size];
        }
    };


    //region Initialization

    @SerializedName("status")
    private ModuleLocalStatus mStatus;
    @SerializedName("text_expand")
    private String mTextExpand;
    @SerializedName("text_shrink")
    private String mTextShrink;

    //End Region

    //region Navigation
    @SerializedName("distance")
    private String mDistance;
    @SerializedName("button_text")
    private String mButtonText;

    public String getButtonText() {
        return mButtonText;
    }

    public String getShrinkText() {
        return mTextShrink;
    }

    public String getExpandText() {
        return mTextExpand;
    }

    public String getDistanceText() {
        return mDistance;
    }

    /**
     * Guarded on mStatus, so a locale without a status object yields null instead of throwing; the
     * two getters after this follow the same pattern.
     */
    public String getOpenStatus() {
        return mStatus != null ? mStatus.getStatus() : null;
    }

    public String getOpenRemain() {
        return mStatus != null ? mStatus.getRemain() : null;
    }

    public Badge getBadge() {
        return mStatus != null ? mStatus.getBadge() : null;
    }

    //EndRegion

    //region Serialization

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as expand, shrink, distance, button text; the constructor reads them back in exactly
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order must be same in Constructor
        dest.writeString(mTextExpand);
        dest.writeString(mTextShrink);
        dest.writeString(mDistance);
        dest.writeString(mButtonText);
    }

    ModuleLocale(Parcel in) {
        // Reading order must be same in writeToParcel
        mTextExpand = in.readString();
        mTextShrink = in.readString();
        mDistance = in.readString();
        mButtonText = in.readString();
    }

    //EndRegion
}
