/*
 * Gson model exposing the lite string from its _links object; getLite throws NullPointerException
 * when _links is absent.
 */
package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

/**
 * The Terms of Use class
 */

public class TermsOfUse {

    @SerializedName("_links")
    private TermsOfUseLinks mLinks;

    public String getLite() {
        return mLinks.mLite;
    }
}
