package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The report links of an entity or module block: "view" is where a page view is POSTed.
 */
public class Report implements Parcelable {

    @SerializedName("view")
    private String mView;

    Report(Parcel in) {
        mView = in.readString();
    }

    public String getViewLink() {
        return mView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mView);
    }

    public static final Creator<Report> CREATOR = new Creator<Report>() {
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        public Report[] newArray(int size) {
            return new Report[size];
        }
    };
}
