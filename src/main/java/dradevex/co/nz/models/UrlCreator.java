package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Called from bundle methods: turns a Parcel back into Url objects
 */
final class UrlCreator implements Parcelable.Creator<Url> {
    /**
     * Calls the package-private Url(Parcel) constructor, which is reachable from this package
     * only.
     */
    @Override
    public Url createFromParcel(Parcel in) {
        return new Url(in);
    }

    @Override
    public Url[] newArray(int size) {
        return new Url[size];
    }
}
