package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a question's text and icon strings, parsed by Gson from the keys text and icon and carried
 * through Parcels with text before icon.
 */
public class ModuleQuestion implements Parcelable {

    //region Serialization

    public static final Creator<ModuleQuestion> CREATOR = new Creator<ModuleQuestion>() {
        @Override
        public ModuleQuestion createFromParcel(Parcel in) {
            return new ModuleQuestion(in);
        }

        @Override
        public ModuleQuestion[] newArray(int size) {
            return new ModuleQuestion[size];
        }
    };
    @SerializedName("text")
    private String mText;
    @SerializedName("icon")
    private String mIcon;

    //endregion

    //region Navigation

    public String getText() {
        return mText;
    }

    public String getIcon() {
        return mIcon;
    }

    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Writing order must be same in Constructor
        dest.writeString(mText);
        dest.writeString(mIcon);
    }

    /**
     * Called by CREATOR to rebuild an instance; both values are strings, so a swapped order would
     * exchange text and icon without an error.
     */
    ModuleQuestion(Parcel in) {
        // Reading order must be same in writeToParcel
        mText = in.readString();
        mIcon = in.readString();

    }
}
