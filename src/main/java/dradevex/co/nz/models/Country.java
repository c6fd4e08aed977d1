/*
 * Gson model holding a country's name and iso_alpha2 code, read through getters; OBJECT_NAME holds
 * the key string "data".
 */
package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

public class Country {

    @SerializedName("name")
    private String mName;
    @SerializedName("iso_alpha2")
    private String mIso2;

    public static final String OBJECT_NAME = "data";

    public String getName() {
        return mName;
    }

    public String getIso2() {
        return mIso2;
    }
}
