/*
 * Holds the web and lite strings of a terms-of-use _links object; mLite is package-visible so
 * TermsOfUse.getLite reads it directly.
 */
package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

/**
 * Terms of Use Links
 */
class TermsOfUseLinks {

    @SerializedName("web")
    private String mWeb;
    @SerializedName("lite")
    String mLite;

    final TermsOfUse termsOfUse;
    private TermsOfUseLinks(TermsOfUse termsOfUse) {
        this.termsOfUse = termsOfUse;
    }
}
