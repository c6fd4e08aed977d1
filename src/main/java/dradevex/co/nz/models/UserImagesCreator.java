package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Called from bundle methods: turns a Parcel back into UserImages objects
 */
final class UserImagesCreator implements Parcelable.Creator<UserImages> {
    /**
     * Calls the package-private UserImages(Parcel) constructor, reachable from this package only.
     */
    @Override
    public UserImages createFromParcel(Parcel in) {
        return new UserImages(in);
    }

    @Override
    public UserImages[] newArray(int size) {
        return new UserImages[size];
    }
}
