/*
 * Top-level wrapper that Gson fills from a response whose "data" array holds the crowd-sourced
 * items.
 */
package dradevex.co.nz.models.crowdsource;

import com.google.gson.annotations.SerializedName;

public class CrowdSourceModule {
    @SerializedName("data")
    private CrowdSource[] mCrowdSources;

    public CrowdSource[] getCrowdSources() {
        return mCrowdSources;
    }
}
