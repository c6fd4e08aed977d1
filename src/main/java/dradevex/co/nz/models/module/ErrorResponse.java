/*
 * Carries the "detail" message of an error reply, filled by Gson, and can be passed between
 * Android components as a Parcelable that holds just that one string.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse implements Parcelable{

    @SerializedName("detail")
    private String mDetail;

    public String getErorDetail() {
        return mDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDetail);
    }

    public static final Parcelable.Creator<ErrorResponse> CREATOR = new Parcelable.Creator<ErrorResponse>(){
        public ErrorResponse createFromParcel(Parcel in) {
            return new ErrorResponse(in);
        }

        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };

    /**
     * Package-private, so outside code rebuilds instances through CREATOR; it reads back the
     * single string writeToParcel writes, and a null detail comes back null.
     */
    ErrorResponse(Parcel p) {
        mDetail = p.readString();
    }

}
