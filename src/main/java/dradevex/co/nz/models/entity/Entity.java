/*
 * Holds one entity decoded by Gson, which fills each field from the JSON key named in its
 * SerializedName annotation, with nested links, attributes and embedded objects. The getters walk
 * those nested objects with null checks at each level, returning null (or 0 for distance) when any
 * level is missing rather than throwing. writeToParcel and the Parcel constructor must list the
 * same fields in the same order with matching types, and CREATOR wraps that constructor. The like
 * count is stored twice, as an int and as a localized string under the locale, and each has its
 * own setter, so a caller must update both to keep them in step.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import dradevex.co.nz.reporting.ReportingInformation;

/**
 * An organization, exhibit (story group), story or event, read from JSON and passed between
 * screens as a Parcelable. The featured flag and the reporting information are set locally and
 * travel in the parcel too.
 */
public class Entity implements Parcelable {

    /**
     * A TypeToken subclass keeps the ArrayList<Entity> type argument, which a plain class literal
     * would lose to erasure; Gson needs it to decode a JSON array into a typed list. It is built
     * once and shared by every caller of getArrayType.
     */
    private static final Type arrayType = new TypeToken<ArrayList<Entity>>() {}.getType();

    @SerializedName("uid")
    private String mUid;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mType;

    @SerializedName("group_type")
    private String mGroupType;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("display_address")
    private String mDisplayAddress;

    @SerializedName("share_link")
    private String mShareLink;

    /**
     * When a key is absent from the JSON, Gson leaves primitive fields at their Java defaults:
     * false for premium, 0.0 for coordinates and 0 for counts. A missing coordinate therefore
     * reads as 0.0, never null.
     */
    @SerializedName("premium")
    private boolean mPremium;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    @SerializedName("module_count")
    private int mModuleCount;

    @SerializedName("story_count")
    private int mStoryCount;

    @SerializedName("group_count")
    private int mGroupCount;

    @SerializedName("event_count")
    private int mEventCount;

    @SerializedName("tour_count")
    private int mTourCount;

    @SerializedName("like_count")
    private int mLikeCount;

    @SerializedName("_links")
    private EntityLinks mLinks;

    @SerializedName("_attributes")
    private EntityAttributes mAttributes;

    @SerializedName("_embed")
    private EntityEmbed mEmbed;

    /**
     * These two fields have no annotation, so Gson matches them only by their field names; they
     * are normally filled by the setters below.
     */
    private boolean mFeatured;

    private ReportingInformation mReportingInformation;

    public static Type getArrayType() {
        return arrayType;
    }

    public String getUid() {
        return mUid;
    }

    public String getName() {
        return mName;
    }

    /**
     * "organization", "exhibit", "story" or "event".
     */
    public String getType() {
        return mType;
    }

    /**
     * "tour" for an exhibit that is a tour.
     */
    public String getGroupType() {
        return mGroupType;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * The location text shown when the entity has no coordinates.
     */
    public String getFormattedLocation() {
        return mDisplayAddress;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public boolean getPremium() {
        return mPremium;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getModuleCount() {
        return mModuleCount;
    }

    public int getStoryCount() {
        return mStoryCount;
    }

    public int getGroupCount() {
        return mGroupCount;
    }

    public int getEventCount() {
        return mEventCount;
    }

    public int getTourCount() {
        return mTourCount;
    }

    public int getLikeCountInt() {
        return mLikeCount;
    }

    public void setLikeCountInt(int likeCount) {
        mLikeCount = likeCount;
    }

    public EntityLinks getLinks() {
        return mLinks;
    }

    public EntityAttributes getAttributes() {
        return mAttributes;
    }

    /**
     * Returns null both when the links object is missing and when it has no self link, so the
     * caller cannot tell the two cases apart.
     */
    public String getSelf() {
        return mLinks != null ? mLinks.getSelf() : null;
    }

    public String getLike() {
        return mLinks != null ? mLinks.getLikeUrl() : null;
    }

    /**
     * Needs both links and their report block; without either there is no view link to post a page
     * view to.
     */
    public String getViewReportLink() {
        return (mLinks != null && mLinks.getReport() != null) ? mLinks.getReport().getViewLink() : null;
    }

    public String getHighCover() {
        return (mLinks != null && mLinks.getCover() != null) ? mLinks.getCover().getHigh() : null;
    }

    public String getHighProfile() {
        return (mLinks != null && mLinks.getProfile() != null) ? mLinks.getProfile().getHigh() : null;
    }

    public String getLowExplore() {
        return (mLinks != null && mLinks.getExplore() != null) ? mLinks.getExplore().getLow() : null;
    }

    public String getImageBackground() {
        return mLinks != null ? mLinks.getImageBackground() : null;
    }

    /**
     * The icon, mini and organization type name all come from the embedded organization type. For
     * an entity without one, all three return null.
     */
    public String getIcon() {
        return (mEmbed != null && mEmbed.getOrganizationType() != null) ? mEmbed.getOrganizationType().getIcon() : null;
    }

    public String getMini() {
        return (mEmbed != null && mEmbed.getOrganizationType() != null) ? mEmbed.getOrganizationType().getMini() : null;
    }

    public String getOrganizationType() {
        return (mEmbed != null && mEmbed.getOrganizationType() != null) ? mEmbed.getOrganizationType().getName() : null;
    }

    public String getParentName() {
        return getParent() != null ? getParent().getName() : null;
    }

    public String getParentUid() {
        return getParent() != null ? getParent().getUid() : null;
    }

    private EntityParent getParent() {
        return mAttributes != null ? mAttributes.getParent() : null;
    }

    private EntityLocale getLocale() {
        return mAttributes != null ? mAttributes.getLocale() : null;
    }

    /**
     * A missing attributes block yields 0, the same value as a real distance of zero.
     */
    public double getDistanceNonFormatted() {
        return mAttributes != null ? mAttributes.getDistance() : 0;
    }

    public String getDistanceLocale() {
        return getLocale() != null ? getLocale().getDistance() : null;
    }

    public String getStoriesLocale() {
        return getLocale() != null ? getLocale().getStories() : null;
    }

    public String getNextDateLocale() {
        return getLocale() != null ? getLocale().getNextDate() : null;
    }

    public String getLikeCountLocale() {
        return getLocale() != null ? getLocale().getLikeCount() : null;
    }

    /**
     * Only the localized text changes, and nothing happens at all when there is no locale. The int
     * count must be set separately with setLikeCountInt.
     */
    public void setLikeCountString(String likeCount) {
        if (getLocale() != null) getLocale().setLikeCount(likeCount);
    }

    public String getShareTwitterText() {
        return (getLocale() != null && getLocale().getShare() != null) ? getLocale().getShare().getTwitter() : null;
    }

    public String getShareEmailText() {
        return (getLocale() != null && getLocale().getShare() != null) ? getLocale().getShare().getEmail() : null;
    }

    public boolean isFeatured() {
        return mFeatured;
    }

    public void setFeatured(boolean featured) {
        mFeatured = featured;
    }

    public ReportingInformation getReportingInformation() {
        return mReportingInformation;
    }

    public void setReportingInfo(ReportingInformation reportingInformation) {
        mReportingInformation = reportingInformation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the values back in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must be read back with the matching read call at the same position.
        // Inserting, removing or reordering a line on one side only shifts every later value and
        // corrupts the object.
        dest.writeString(mUid);
        dest.writeString(mName);
        dest.writeString(mType);
        dest.writeString(mGroupType);
        dest.writeString(mDescription);
        dest.writeString(mPhone);
        dest.writeString(mDisplayAddress);
        dest.writeString(mShareLink);
        // Booleans are written as 1 or 0 and read back as != 0, for example true becomes 1 and
        // then true again.
        dest.writeInt(mPremium ? 1 : 0);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeInt(mModuleCount);
        dest.writeInt(mStoryCount);
        dest.writeInt(mGroupCount);
        dest.writeInt(mEventCount);
        dest.writeInt(mTourCount);
        dest.writeInt(mLikeCount);
        // writeParcelable records the nested object's class name first and also accepts null. A
        // missing links, attributes, embed or reporting block therefore round-trips as null.
        dest.writeParcelable(mLinks, flags);
        dest.writeParcelable(mAttributes, flags);
        dest.writeParcelable(mEmbed, flags);
        dest.writeInt(mFeatured ? 1 : 0);
        dest.writeParcelable(mReportingInformation, flags);
    }

    /**
     * Package-private, so outside code obtains instances from a Parcel only through CREATOR.
     */
    Entity(Parcel in) {
        mUid = in.readString();
        mName = in.readString();
        mType = in.readString();
        mGroupType = in.readString();
        mDescription = in.readString();
        mPhone = in.readString();
        mDisplayAddress = in.readString();
        mShareLink = in.readString();
        mPremium = in.readInt() != 0;
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mModuleCount = in.readInt();
        mStoryCount = in.readInt();
        mGroupCount = in.readInt();
        mEventCount = in.readInt();
        mTourCount = in.readInt();
        mLikeCount = in.readInt();
        // Each nested object is read with its own class's loader, which lets the Parcel find the
        // class by the name stored with it.
        mLinks = in.readParcelable(EntityLinks.class.getClassLoader());
        mAttributes = in.readParcelable(EntityAttributes.class.getClassLoader());
        mEmbed = in.readParcelable(EntityEmbed.class.getClassLoader());
        mFeatured = in.readInt() != 0;
        mReportingInformation = in.readParcelable(ReportingInformation.class.getClassLoader());
    }

    /**
     * Android looks up this field by name when an Entity is unparcelled, for example from intent
     * extras or from a typed array.
     */
    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };
}
