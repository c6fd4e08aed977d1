/*
 * Gson target for an embedded payload holding lists of blocks and comments; each getter returns
 * its list as parsed, null when the key was missing.
 */
package dradevex.co.nz.models.module;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModuleEmbed {


    //region Serialization

    @SerializedName("blocks")
    ArrayList<ModuleBlock> mBlocks;

    public ArrayList<ModuleBlock> getBlocks() {
        return mBlocks;
    }

    public ArrayList<ModuleComment> getComments() {
        return mComments;
    }

    @SerializedName("comments")
    ArrayList<ModuleComment> mComments;

    //endregion
}
