/*
 * Gson model of one content module: its title, type, location, flags and share data, plus the
 * nested "_attributes", "_embed" and "_links" objects. Most getters return a parsed field as is.
 * The derived getters reach into "_attributes" and its locale, or into "_embed", and return null,
 * or false for isOpenNow, when any level is missing. A parent Entity and a few setters let callers
 * adjust a module after parsing.
 */
package dradevex.co.nz.models.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import dradevex.co.nz.models.entity.Entity;

public class Module {

    @SerializedName("question")
    private String mQuestion;

    @SerializedName("terms")
    private String mTerms;

    /*-----------------------Gson Serialize Module ------------------------*/
    @SerializedName("module_title")
    private String mTitle;

    @SerializedName("module_type")
    private String mType;

    @SerializedName("url")
    private String mUrl;

    /**
     * Primitive fields keep their Java defaults (false, 0, 0.0) when their key is missing from the
     * JSON, so an absent flag reads as false and an absent count as 0.
     */
    @SerializedName("shareable")
    private boolean mShareable;

    @SerializedName("preview_count")
    private int mPreviewCount;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    @SerializedName("allow_speaker")
    private boolean mAllowSpeaker;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("display_address")
    private String mDisplayAddress;

    @SerializedName("show_user_picture")
    private boolean mShowUserPicture;

    /**
     * Source of the locale texts and the open-hour data; the JSON may leave it out, so every
     * getter that reads it checks for null first.
     */
    @SerializedName("_attributes")
    private ModuleAttributes mAttributes;

    /**
     * Holds the block and comment lists; getBlocks and getComments return null, not an empty list,
     * when this is absent.
     */
    @SerializedName("_embed")
    private ModuleEmbed mEmbed;

    @SerializedName("_links")
    private ModuleLinks mLinks;

    @SerializedName("shareText")
    private String mShareText;

    @SerializedName("audio_time")
    private String mAudioTime;

    @SerializedName("break")
    private boolean mBreak;

    public boolean getShowUserPicture() {
        return mShowUserPicture;
    }

    public String getShareText() {
        return mShareText;
    }

    public boolean getShareable() {
        return mShareable;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getAudioTime() {
        return mAudioTime;
    }

    public ModuleLinks getLinks() {
        return mLinks;
    }

    public boolean getBreak() {
        return mBreak;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getTerms() {
        return mTerms;
    }

    /* Parent Entity model */
    private Entity mEntityParent;

    public String getName() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    /**
     * Callers must check for null, because a module without "_embed" gives no list at all.
     */
    public ArrayList<ModuleBlock> getBlocks() {
        return mEmbed != null ? mEmbed.getBlocks() : null;
    }

    public ArrayList<ModuleComment> getComments() {
        return mEmbed != null ? mEmbed.getComments() : null;
    }

    public int getPreviewCount() {
        return mPreviewCount;
    }

    /**
     * Walks "_attributes" and then its locale, and gives null if either is missing; the button,
     * expand and distance texts use the same two-level guard.
     */
    public String getShrinkText() {
        return (mAttributes != null && mAttributes.getLocal() != null) ? mAttributes.getLocal().getShrinkText() : null;
    }

    public String getButtonText() {
        return (mAttributes != null && mAttributes.getLocal() != null) ? mAttributes.getLocal().getButtonText() : null;
    }

    public String getExpandText() {
        return (mAttributes != null && mAttributes.getLocal() != null) ? mAttributes.getLocal().getExpandText() : null;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDisplayAddress() {
        return mDisplayAddress;
    }

    public String getDistanceText() {
        return (mAttributes != null && mAttributes.getLocal() != null) ? mAttributes.getLocal().getDistanceText() : null;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The parsed JSON keys above don't include this; it returns whatever setParent last stored, or
     * null if nothing has set it.
     */
    public Entity getParent() {
        return mEntityParent;
    }

    public void setParent(Entity entityParent) {
        mEntityParent = entityParent;
    }

    /**
     * Gives false when "_attributes" is absent, so a module without it reads as not open instead
     * of failing.
     */
    public boolean isOpenNow() {
        return mAttributes != null && mAttributes.getOpenNow();
    }

    /**
     * Open status, remaining time and badge forward to ModuleAttributes, which checks its own
     * locale, so a single null check is enough here.
     */
    public String getOpenStatus() {
        return mAttributes != null ? mAttributes.getOpenStatus() : null;
    }

    public String getOpenRemain() {
        return mAttributes != null ? mAttributes.getOpenRemain() : null;
    }

    public Badge getOpenHourBadge() {
        return mAttributes != null ? mAttributes.getBadge() : null;
    }

    /**
     * Overwrites the parsed preview_count; it is a plain field, so the new value stays until it is
     * set again.
     */
    public void setPreviewCount(int previewCount) {
        mPreviewCount = previewCount;
    }

    public boolean allowSpeaker() {
        return mAllowSpeaker;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Only turns the flag on; no method here sets show_user_picture back to false.
     */
    public void setShowUserPictureTrue() {mShowUserPicture = true;}
}
