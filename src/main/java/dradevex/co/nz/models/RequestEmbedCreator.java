package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  Called from bundle methods: turns a Parcel back into RequestEmbed objects
 */
final class RequestEmbedCreator implements Parcelable.Creator<RequestEmbed> {
    /**
     * Delegates to the package-private Parcel constructor, so this creator has to stay in the same
     * package.
     */
    @Override
    public RequestEmbed createFromParcel(Parcel in) {
        return new RequestEmbed(in);
    }

    @Override
    public RequestEmbed[] newArray(int size) {
        return new RequestEmbed[size];
    }
}
