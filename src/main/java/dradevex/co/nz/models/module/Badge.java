/*
 * Holds a badge's text and color string as parsed by Gson, and turns the color string into an
 * Android color int on each getColor call.
 */
package dradevex.co.nz.models.module;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class Badge {

    @SerializedName("color")
    private String mColor;

    @SerializedName("text")
    private String mText;


    public int getColor() {
        return Color.parseColor(mColor);
    }

    public String getText() {
        return mText;
    }


}
