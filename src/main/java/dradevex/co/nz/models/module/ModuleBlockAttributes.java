/*
 * Wraps a block's "_attributes": the locale texts and the posting user. Both nested objects are
 * parcelled in a fixed order, locale first and then user, and the Parcel constructor must read
 * them in that same order. Either one may be null and comes back null.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleBlockAttributes implements Parcelable {

    @SerializedName("locale")
    private ModuleBlockLocale mModuleBlockLocal;
    @SerializedName("user")
    private ModuleBlockUser mModuleBlockUser;

    public ModuleBlockLocale getLocale() {
        return mModuleBlockLocal;
    }

    public ModuleBlockUser getUser() {
        return mModuleBlockUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mModuleBlockLocal, flags);
        dest.writeParcelable(mModuleBlockUser, flags);
    }

    public static final Creator<ModuleBlockAttributes> CREATOR = new Creator<ModuleBlockAttributes>(){
        public ModuleBlockAttributes createFromParcel(Parcel in) {
            return new ModuleBlockAttributes(in);
        }

        public ModuleBlockAttributes[] newArray(int size) {
            return new ModuleBlockAttributes[size];
        }
    };

    /**
     * Each read uses the nested class's own class loader so that class's Parcelable creator can be
     * found.
     */
    ModuleBlockAttributes(Parcel p) {
        mModuleBlockLocal = p.readParcelable(ModuleBlockLocale.class.getClassLoader());
        mModuleBlockUser = p.readParcelable(ModuleBlockUser.class.getClassLoader());
    }
}
