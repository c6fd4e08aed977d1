package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.entity.Entity;

/**
 * The Embed models object
 * The entity contained in an embed
 */
public class RequestEmbed implements Parcelable {

    // fields
    @SerializedName("entity")
    private Entity mEntity;
    // end fields

    // as part of Parcelable interface
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records the entity's class before its data, so the reader needs a class
     * loader that can find Entity. A null entity writes and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // write the parcelable object
        out.writeParcelable(mEntity, flag);
    }

    /**
     * A constructor for the creation of a RequestEmbed from a Parcel
     * @param in
     */
    RequestEmbed(Parcel in) {
        // read them all in
        mEntity = in.readParcelable(Entity.class.getClassLoader());
    }
    // end parcelable interface

    // getters

    /**
     * Get's the entity
     * @return Entity
     */
    public Entity getEntity() {
        return mEntity;
    }
    // end getters

    // bundle creator
    public static final Creator<RequestEmbed> CREATOR = new RequestEmbedCreator();
}
