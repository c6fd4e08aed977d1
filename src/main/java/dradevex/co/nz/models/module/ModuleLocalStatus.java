package dradevex.co.nz.models.module;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a status object: status and remain strings plus a Badge, read through getters;
 * the no-argument constructor is what Gson uses to build it.
 */
public class ModuleLocalStatus {
    @SerializedName("status")
    private String mStatus;
    @SerializedName("remain")
    private String mRemain;
    @SerializedName("badge")
    private Badge mBadge;

    public ModuleLocalStatus() {
    }

    public String getStatus() {
        return mStatus;
    }

    public String getRemain() {
        return mRemain;
    }

    public Badge getBadge() {
        return mBadge;
    }
}
