/*
 * Gson model of one content block inside a module: text, media, link, price, calendar and
 * open-hour fields, plus the nested "_links" and "_attributes" objects. Plain getters return a
 * parsed field. The locale, image, audio, video and report getters reach into the nested objects
 * and return null when a level is missing. Blocks are Parcelable: writeToParcel and the Parcel
 * constructor share one positional field order, and any field outside that order is lost on a
 * round trip.
 */
package dradevex.co.nz.models.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ModuleBlock implements Parcelable {
    /**
     * String values that callers compare block fields against; nothing in this class reads them.
     */
    public static final String AUDIO_BLOCKS = "audio_blocks";
    public static final String UPLOAD = "upload";
    public static final String OPEN = "open";
    public static final String URL_LINK_TYPE = "url";
    public static final String YOUTUBE = "youtube";
    public static final String VIMEO = "vimeo";
    public static final String VIDEO_BLOCKS = "video_blocks";
    public static final String STORY_LINK = "item";
    public static final String EXHIBIT_LINK = "exhibit";

    /**
     * Fields left out of writeToParcel come back null or false after a parcel round trip: uid,
     * display text, url, start and end times, allow_speaker, open-hour time and type, and timezone.
     */
    @SerializedName("uid")
    private String mUid;

    @SerializedName("row_header")
    private String mRowHeader;

    @SerializedName("body_text")
    private String mBodyText;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("display_text")
    private String mDisplayText;

    @SerializedName("display_order")
    private String mDisplayOrder;

    /**
     * Raw duration value; getDurationLocale returns the display text from the locale instead.
     */
    @SerializedName("duration")
    private String mDuration;

    @SerializedName("link_type")
    private String mLinkType;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    /**
     * Video address given on the block itself; getVideoUploadUrl reads a separate "video" entry
     * under "_links".
     */
    @SerializedName("video_url")
    private String mVideoUrl;

    @SerializedName("video_type")
    private String mVideoType;

    @SerializedName("start_datetime")
    private String mStartDateTime;

    @SerializedName("end_datetime")
    private String mEndDateTime;

    @SerializedName("allow_speaker")
    private boolean mAllowSpeaker;

    @SerializedName("time")
    private String mOpenHourTime;

    @SerializedName("type")
    private String mOpenHourType;

    @SerializedName("timezone")
    private String mCalendarTimeZone;

    /**
     * The nested link and attribute objects may be missing from the JSON, so each getter that
     * reaches into them checks for null first.
     */
    @SerializedName("_links")
    private ModuleBlockLinks mLinks;

    @SerializedName("_attributes")
    private ModuleBlockAttributes mAttributes;

    @SerializedName("priceName")
    private String mPriceName;

    @SerializedName("priceDescription")
    private String mPriceDescription;

    @SerializedName("priceAmount")
    private String mPriceAmount;

    @SerializedName("currencyCode")
    private String mCurrencyCode;

    @SerializedName("currencySymbol")
    private String mCurrencySymbol;

    @SerializedName("icon_type")
    private String mIconType;

    @SerializedName("tense")
    private String mTense;

    public String getQuestion() {return mQuestion;}

    @SerializedName("question")
    private String mQuestion;

    public String getTense() {
        return mTense;
    }

    public String getPriceName() { return mPriceName; }

    public String getPriceDescription() { return mPriceDescription; }

    public String getPriceAmount() { return mPriceAmount; }

    public String getCurrencyCode() { return mCurrencyCode; }

    public String getCurrencySymbol() { return mCurrencySymbol; }

    public String getIconType() { return mIconType; }

    public String getBody() {
        return mBodyText;
    }

    public String getRowHeader() {return mRowHeader;}

    public String getLinkType() {
        return mLinkType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDisplayText() {
        return mDisplayText;
    }

    /**
     * Checks that "_attributes" and its locale are present, then reads the locale. Returns null
     * when either is absent.
     */
    public String getDurationLocale() {
        return mAttributes != null && mAttributes.getLocale() != null ?  mAttributes.getLocale().getDuration() : null;
    }

    /**
     * Same two-level null guard as getDurationLocale; getPriceLocale, getCalendarDate and
     * getCalendarTime follow the same pattern.
     */
    public String getPositionLocale() {
        return mAttributes != null && mAttributes.getLocale() != null ? mAttributes.getLocale().getPosition() : null;
    }

    public String getPriceLocale() {
        return mAttributes != null && mAttributes.getLocale() != null ? mAttributes.getLocale().getPrice() : null;
    }

    /**
     * Reads image_low from "_links"; getAudioImageLow returns this same value.
     */
    public String getImageLow() {
        return mLinks != null ? mLinks.getImageLow() : null;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getDisplayOrder() {
        return mDisplayOrder;
    }

    public ModuleBlockLinks getLinks() {
        return mLinks;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel is positional, so
     * adding or moving a read without the matching write shifts every later value, for example the
     * price name would land in the body field.
     */
    ModuleBlock(Parcel p) {
        mRowHeader = p.readString();
        mBodyText = p.readString();
        mCaption = p.readString();
        mDisplayOrder = p.readString();
        mDuration = p.readString();
        mLinkType = p.readString();
        mTitle = p.readString();
        mVideoUrl = p.readString();
        // Nested objects are read with their own class loaders, and a null written for them comes
        // back null; the strings after them depend on these two reads consuming exactly what was
        // written.
        mLinks = p.readParcelable(ModuleBlockLinks.class.getClassLoader());
        mAttributes = p.readParcelable(ModuleBlockAttributes.class.getClassLoader());
        mPriceName = p.readString();
        mPriceDescription = p.readString();
        mPriceAmount = p.readString();
        mCurrencyCode = p.readString();
        mCurrencySymbol = p.readString();
        mIconType = p.readString();
        mTense = p.readString();
        mQuestion = p.readString();
        mVideoType = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRowHeader);
        dest.writeString(mBodyText);
        dest.writeString(mCaption);
        dest.writeString(mDisplayOrder);
        dest.writeString(mDuration);
        dest.writeString(mLinkType);
        dest.writeString(mTitle);
        dest.writeString(mVideoUrl);
        dest.writeParcelable(mLinks, flags);
        dest.writeParcelable(mAttributes, flags);
        dest.writeString(mPriceName);
        dest.writeString(mPriceDescription);
        dest.writeString(mPriceAmount);
        dest.writeString(mCurrencyCode);
        dest.writeString(mCurrencySymbol);
        dest.writeString(mIconType);
        dest.writeString(mTense);
        dest.writeString(mQuestion);
        dest.writeString(mVideoType);
    }

    /**
     * Android looks up this static field by name to rebuild single blocks and arrays of blocks
     * from a Parcel.
     */
    public static final Parcelable.Creator<ModuleBlock> CREATOR = new Parcelable.Creator<ModuleBlock>() {

        @Override
        public ModuleBlock createFromParcel(Parcel in) {
            return new ModuleBlock(in);
        }

        @Override
        public ModuleBlock[] newArray(int size) {
            return new ModuleBlock[size];
        }
    };

    public String getAudioUrl() {
        return mLinks != null ? mLinks.getAudioUrl() : null;
    }

    /**
     * Both audio image getters read the general image links under "_links", not anything specific
     * to audio.
     */
    public String getAudioImageNormal() {
        return mLinks != null ? mLinks.getImageNormal() : null;
    }

    public String getAudioImageLow() {
        return mLinks != null ? mLinks.getImageLow() : null;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * Takes the "video" link from "_links"; getVideoUrl above returns the block's own video_url
     * field instead.
     */
    public String getVideoUploadUrl() {
        return (mLinks != null) ? mLinks.getVideoUrl() : null;
    }

    public String getVideoType() {
        return mVideoType;
    }

    /**
     * Needs both "_links" and its image object, and returns null if either is missing; otherwise
     * it gives that image's low-resolution entry.
     */
    public String getVideoThumbnailLow() {
        return (mLinks != null && mLinks.getImages() != null) ? mLinks.getImages().getLow() : null;
    }

    /**
     * Formatted date and time come from the locale under "_attributes", while getCalendarStartTime
     * and getCalendarEndTime return the raw start_datetime and end_datetime strings.
     */
    public String getCalendarDate() {
        return (mAttributes != null && mAttributes.getLocale() != null) ? mAttributes.getLocale().getDate() : null;
    }

    public String getCalendarTime() {
        return (mAttributes != null && mAttributes.getLocale() != null) ? mAttributes.getLocale().getTime() : null;
    }

    /**
     * Needs both "_links" and its Report; it returns null if either is absent, otherwise the
     * Report's view link.
     */
    public String getViewReportLink() {
        return (mLinks != null && mLinks.getReport() != null) ? mLinks.getReport().getViewLink() : null;
    }

    public String getCalendarStartTime() {
        return mStartDateTime;
    }

    public String getCalendarEndTime() {
        return mEndDateTime;
    }

    public String getOpenHourTime() {
        return mOpenHourTime;
    }

    public String getOpenHourType() {
        return mOpenHourType;
    }

    public String getCalendarTimeZone() {
        return mCalendarTimeZone;
    }

    public String getUid() {
        return mUid;
    }
}
