package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Called from bundle methods: turns a Parcel back into ForceUpdate objects
 */
final class ForceUpdateCreator implements Parcelable.Creator<ForceUpdate> {
    /**
     * Delegates to the package-private Parcel constructor, so this creator has to stay in the same
     * package.
     */
    @Override
    public ForceUpdate createFromParcel(Parcel in) {
        return new ForceUpdate(in);
    }

    @Override
    public ForceUpdate[] newArray(int size) {
        return new ForceUpdate[size];
    }
}
