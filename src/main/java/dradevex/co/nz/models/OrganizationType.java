package dradevex.co.nz.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import dradevex.co.nz.auth.PairMatcher;

/**
 * OrganizationType model object
 */
public class OrganizationType implements Parcelable {

    // fields
    @SerializedName("name")
    private String mName;
    @SerializedName("icon")
    private String mIcon;
    @SerializedName("mini")
    private String mMini;
    @SerializedName("uid")
    private String mUid;
    /**
     * Carried through the Parcel and the copy constructor along with the JSON fields.
     */
    private boolean mChecked = true;
    @SerializedName("organization_type_id")
    private int mOrganizationTypeId;
    // end fields

    public static final String OBJECT_NAME = "data";
    public static final String VISITOR_CENTER = "Visitor Center";

    /**
     * The Comparator for objects of type OrganizationType using PairMatcher
     */
    private static PairMatcher<String, OrganizationType> mComparator = new OrganizationTypeMatcher();
    /**
     * Built once when the class loads and shared. TypeToken captures ArrayList<OrganizationType>
     * so Gson keeps the element type when parsing a list.
     */
    private static Type mArrayListType = new OrganizationTypeListType().getType();

    // BUNDLE METHODS START HERE

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is icon, name, uid, id, mini, checked. The private Parcel constructor reads the same
     * sequence, so reorder both together or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
        // strings
        out.writeString(mIcon);
        out.writeString(mName);
        out.writeString(mUid);
        // int
        out.writeInt(mOrganizationTypeId);
        // string
        out.writeString(mMini);
        // boolean
        out.writeByte((byte) (mChecked ? 1 : 0));
    }

    // no-arg constructor used by Gson so field initializers run
    private OrganizationType() {
    }

    // reads the bundle and create an object
    private OrganizationType(Parcel in) {
        // string types
        mIcon = in.readString();
        mName = in.readString();
        mUid = in.readString();
        // the int
        mOrganizationTypeId = in.readInt();
        // the string
        mMini = in.readString();
        // the boolean
        mChecked = in.readByte() != 0;
    }

    /**
     * Constructor so that a copy of it can be made
     *
     * @param organizationType original copy of object
     */
    public OrganizationType(OrganizationType organizationType) {
        // Copies all six fields, including the checked state, so toggling the copy leaves the
        // original unchanged.
        mIcon = organizationType.getIcon();
        mMini = organizationType.getMini();
        mName = organizationType.getName();
        mUid = organizationType.getUid();
        mOrganizationTypeId = organizationType.getOrganizationTypeUid();
        mChecked = organizationType.getChecked();
    }

    /* getters and setters */

    /**
     * Get's the icon
     *
     * @return Icon
     */
    public String getIcon() {
        return mIcon;
    }


    /**
     * Returns the type used in the parsing of the list of organization type objects
     *
     * @return Type, special type for generating the list of OrganizationTypes using GSON
     */
    public static Type getArrayType() {
        return mArrayListType;
    }


    /**
     * Get's the mini
     *
     * @return Mini
     */
    public String getMini() {
        return mMini;
    }

    /**
     * Get's the name
     *
     * @return String, name
     */
    public String getName() {
        return mName;
    }

    /**
     * Get's the uid
     *
     * @return uid, String
     */
    public String getUid() {
        return mUid;
    }

    /**
     * Returns the PairMatcher Object for use in comparing
     *
     * @return PairMatcher, a PairMatcher object.
     */
    public static PairMatcher<String, OrganizationType> getComparator() {
        // One shared OrganizationTypeMatcher. It holds no state, so a single instance serves every
        // caller.
        return mComparator;
    }

    /**
     * Gets the type from the models
     *
     * @return String: returns name
     */
    public String getType() {
        // Same value as getName(); there is no separate type field.
        return mName;
    }

    /**
     * Whether this type is checked, true by default
     *
     * @return the checked state
     */
    public boolean getChecked() {
        return mChecked;
    }

    /**
     * Sets whether this type is checked
     */
    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    /**
     * Gets the organization type id
     *
     * @return integer, the organization type id
     */
    public int getOrganizationTypeUid() {
        // Returns the integer "organization_type_id", not the string uid from getUid().
        return mOrganizationTypeId;
    }

    // bundle creator
    public static final Creator<OrganizationType> CREATOR = new Creator<OrganizationType>() {
        // Nested so it can call the private Parcel constructor.
        @Override
        public OrganizationType createFromParcel(Parcel in) {
            return new OrganizationType(in);
        }

        @Override
        public OrganizationType[] newArray(int size) {
            return new OrganizationType[size];
        }
    };
}
