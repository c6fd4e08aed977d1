/*
 * Carries values parsed from JSON: distance, stories, share links, next date, like count, a tour
 * and a list of tabs. Fields are parcelled in a fixed order that the Parcel constructor mirrors.
 * Two setters let the like count and stories be replaced after parsing, so parcelling captures
 * whatever values are current.
 */
package dradevex.co.nz.models.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EntityLocale implements Parcelable {
    public static final Parcelable.Creator<EntityLocale> CREATOR = new EntityLocaleCreator();

    @SerializedName("distance")
    private String mDistance;

    @SerializedName("stories")
    private String mStories;

    @SerializedName("share")
    private Share mShare;

    @SerializedName("next_date")
    private String mNextDate;

    @SerializedName("like_count")
    private String mLikeCount;

    @SerializedName("tour")
    private Tour mTour;

    /**
     * This field is package-private, unlike the others, so same-package code can reach the list
     * directly.
     */
    @SerializedName("tabs")
    ArrayList<EntityTab> mTabs;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDistance);
        dest.writeString(mStories);
        dest.writeParcelable(mShare, flags);
        dest.writeString(mNextDate);
        dest.writeString(mLikeCount);
        dest.writeParcelable(mTour, flags);
        // writeList records each element together with its class, so the elements must be types a
        // Parcel can write. A null list round-trips as null.
        dest.writeList(mTabs);
    }

    EntityLocale(Parcel in) {
        mDistance = in.readString();
        mStories = in.readString();
        mShare = in.readParcelable(Share.class.getClassLoader());
        mNextDate = in.readString();
        mLikeCount = in.readString();
        mTour = in.readParcelable(Tour.class.getClassLoader());
        // readArrayList returns a raw ArrayList, and the EntityTab loader lets each element's
        // creator be found.
        mTabs = in.readArrayList(EntityTab.class.getClassLoader());
    }

    public String getDistance() {
        return mDistance;
    }

    public String getStories() {
        return mStories;
    }

    public Share getShare() {
        return mShare;
    }

    public String getNextDate() {
        return mNextDate;
    }

    public String getLikeCount() {
        return mLikeCount;
    }

    /**
     * Replaces the parsed count, and the new value is what later parcelling writes.
     */
    public void setLikeCount(String likeCount) {
        mLikeCount = likeCount;
    }

    public Tour getTour() {
        return mTour;
    }

    public void setStories(String stories) {
        mStories = stories;
    }


    /**
     * Returns the live list rather than a copy, so changes made by a caller change this object.
     */
    public ArrayList<EntityTab> getTabs() {
        return mTabs;
    }
}
