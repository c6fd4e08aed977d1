package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Called from bundle methods: turns a Parcel back into UserLinks objects
 */
final class UserLinksCreator implements Parcelable.Creator<UserLinks> {
    /**
     * Calls the package-private UserLinks(Parcel) constructor, reachable from this package only.
     */
    @Override
    public UserLinks createFromParcel(Parcel in) {
        return new UserLinks(in);
    }

    @Override
    public UserLinks[] newArray(int size) {
        return new UserLinks[size];
    }
}
