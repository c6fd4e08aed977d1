/*
 * Holds the embedded organization type of an entity, parsed from the JSON key "organization_type",
 * and passes it through a Parcel as one nested Parcelable.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.OrganizationType;

public class EntityEmbed implements Parcelable{
    @SerializedName("organization_type")
    private OrganizationType mOrganizationType;

    /**
     * Returns null when the JSON lacked the key or a null value was parcelled.
     */
    public OrganizationType getOrganizationType() {
        return mOrganizationType;
    }

    public static final Creator<EntityEmbed> CREATOR = new Creator<EntityEmbed>() {
        public EntityEmbed createFromParcel(Parcel in) {
            return new EntityEmbed(in);
        }

        public EntityEmbed[] newArray(int size) {
            return new EntityEmbed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mOrganizationType,flags);
    }

    /**
     * Uses the organization type's class loader so the Parcel can find its CREATOR; it pairs with
     * the single write in writeToParcel.
     */
    EntityEmbed(Parcel in) {
        mOrganizationType = in.readParcelable(OrganizationType.class.getClassLoader());
    }
}
