/*
 * Holds a module's "_attributes" object: a nested locale plus the is_open_now flag. The
 * open-status, remaining-time and badge getters forward to the locale and return null when it is
 * absent. As a Parcelable it writes and reads only the locale, so is_open_now comes back false
 * after a round trip.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleAttributes implements Parcelable {

    @SerializedName("locale")
    private ModuleLocale mLocal;

    @SerializedName("is_open_now")
    private boolean mOpenNow;

    public ModuleLocale getLocal() {return mLocal;}

    public boolean getOpenNow() {return mOpenNow ;}

    public String getOpenStatus() {
        return (mLocal != null) ? mLocal.getOpenStatus() : null;
    }

    public String getOpenRemain() {
        return (mLocal != null) ? mLocal.getOpenRemain() : null;
    }

    public Badge getBadge() {
        return (mLocal != null) ? mLocal.getBadge() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocal, flags);
    }

    public static final Parcelable.Creator<ModuleAttributes> CREATOR = new Parcelable.Creator<ModuleAttributes>(){
        public ModuleAttributes createFromParcel(Parcel in) {
            return new ModuleAttributes(in);
        }

        public ModuleAttributes[] newArray(int size) {
            return new ModuleAttributes[size];
        }
    };

    ModuleAttributes(Parcel p) {
        // Reads the locale with ModuleLocale's class loader so the nested Parcelable can be
        // rebuilt; a null locale written above reads back as null.
        mLocal = p.readParcelable(ModuleLocale.class.getClassLoader());
    }
}
