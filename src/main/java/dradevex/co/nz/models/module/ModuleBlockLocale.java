/*
 * Holds a block's localised display strings: position, duration, price, date, time and datetime.
 * Parcelling covers only position, duration, price and datetime, in that order. Date and time are
 * therefore null after a round trip, so getCalendarDate and getCalendarTime on a parcelled block
 * return null.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleBlockLocale implements Parcelable {

    @SerializedName("position")
    private String mPosition;

    @SerializedName("duration")
    private String mDuration;

    @SerializedName("price")
    private String mPrice;

    /**
     * Filled only from JSON; writeToParcel does not write this field or time.
     */
    @SerializedName("date")
    private String mDate;

    @SerializedName("time")
    private String mTime;

    @SerializedName("datetime")
    private String mDateTime;

    public String getDuration() {
        return mDuration;
    }

    public String getPosition() {
        return mPosition;
    }

    public String getPrice() { return mPrice; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPosition);
        dest.writeString(mDuration);
        dest.writeString(mPrice);
        dest.writeString(mDateTime);
    }

    public static final Parcelable.Creator<ModuleBlockLocale> CREATOR = new Parcelable.Creator<ModuleBlockLocale>(){
        public ModuleBlockLocale createFromParcel(Parcel in) {
            return new ModuleBlockLocale(in);
        }

        public ModuleBlockLocale[] newArray(int size) {
            return new ModuleBlockLocale[size];
        }
    };

    ModuleBlockLocale(Parcel p) {
        mPosition = p.readString();
        mDuration = p.readString();
        mPrice = p.readString();
        mDateTime = p.readString();
    }

    public String getDate() {
        return mDate;
    }

    public String getTime() {
        return mTime;
    }

    public String getDateTime() { return mDateTime; }
}
