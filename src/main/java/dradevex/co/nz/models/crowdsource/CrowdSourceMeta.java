/*
 * Maps metadata from a crowd-sourcing JSON response: terms text, an audio time, a report URL, and
 * an image size with a width and height. Unlike its sibling models it is not Parcelable, and only
 * Gson fills it, through the names in its annotations.
 */
package dradevex.co.nz.models.crowdsource;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceMeta {
    @SerializedName("terms")
    private String mTerms;

    /**
     * Held as a string; nothing here parses it into a number.
     */
    @SerializedName("audiotime")
    private String mAudiotime;

    @SerializedName("imagesize")
    private ImageSize mImageSize;

    @SerializedName("report_url")
    private String mReportUrl;


    public String getTerms() {
        return mTerms;
    }

    public String getAudioTime() {
        return mAudiotime;
    }

    public ImageSize getImageSize() {
        return mImageSize;
    }

    public String getReportUrl() {
        return mReportUrl;
    }

    /**
     * Width and height stay strings as the JSON supplies them; no numeric conversion is done here.
     */
    public class ImageSize {

        @SerializedName("width")
        private String mWidth;
        @SerializedName("height")
        private String mHeight;

        public ImageSize() {

        }

        public String getWidth() {
            return mWidth;
        }

        public String getHeight() {
            return mHeight;
        }
    }
}
