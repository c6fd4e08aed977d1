package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * model object for predictions when inserting location queries
 */
public class Prediction {

    @SerializedName("description")
    private String mDescription;
    @SerializedName("reference")
    private String mReference;
    @SerializedName("id")
    private String mId;
    @SerializedName("place_id")
    private String mPlaceId;

    /**
     * Built once at class load. TypeToken keeps ArrayList<Prediction> so Gson parses each element
     * as a Prediction.
     */
    private static Type mArrayListType = new PredictionListType().getType();

    public boolean isFooterView() {
        return mIsFooterView;
    }

    /**
     * Set through setAsFooterView, which has no counterpart to clear it.
     */
    private boolean mIsFooterView = false;

    public void setAsFooterView() {
        mIsFooterView = true;
    }


    /**
     * Returns the type used in the parsing of the list of prediction objects
     *
     * @return Type, special type for generating the list of Predictions using GSON
     */
    public static Type getArrayType() {
        return mArrayListType;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPlaceId() {
        return mPlaceId;
    }
}
