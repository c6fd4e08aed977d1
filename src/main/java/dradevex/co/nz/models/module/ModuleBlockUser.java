/*
 * Holds the display name of the user attached to a block's attributes, parsed from "display_name",
 * and parcels that single string so the block can travel between Android components.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleBlockUser implements Parcelable {

    @SerializedName("display_name")
    private String mDisplayName;

    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisplayName);
    }

    public static final Creator<ModuleBlockUser> CREATOR = new Creator<ModuleBlockUser>(){
        public ModuleBlockUser createFromParcel(Parcel in) {
            return new ModuleBlockUser(in);
        }

        public ModuleBlockUser[] newArray(int size) {
            return new ModuleBlockUser[size];
        }
    };

    /**
     * Reads the one string writeToParcel writes; a null name stays null.
     */
    ModuleBlockUser(Parcel p) {
        mDisplayName = p.readString();
    }
}
