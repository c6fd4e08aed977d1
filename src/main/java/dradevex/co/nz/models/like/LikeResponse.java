/*
 * Maps a like reply parsed by Gson. It reads the unlike link from _links and like counts from the
 * embedded entity. The class is not Parcelable and exposes no setters.
 */
package dradevex.co.nz.models.like;

import com.google.gson.annotations.SerializedName;

import dradevex.co.nz.models.RequestEmbed;

public class LikeResponse {
    @SerializedName("_links")
    private LikeLinks mLinks;

    @SerializedName("_embed")
    private RequestEmbed mEmbed;

    public String getUnlikeLink() {
        return mLinks != null ? mLinks.getUnlike() : null;
    }

    public String getLikeCountString() {
        // Each level of the embed, entity, attributes and locale chain is checked in turn, so a
        // missing level returns null rather than throwing.
        return (mEmbed != null && mEmbed.getEntity() != null &&
                mEmbed.getEntity().getAttributes() != null
                && mEmbed.getEntity().getAttributes().getLocale() != null) ?
                    mEmbed.getEntity().getAttributes().getLocale().getLikeCount() : null;
    }

    public int getLikeCountInt(){
        // A missing embed or entity returns 0, which cannot be told apart from a real count of
        // zero.
        return (mEmbed != null && mEmbed.getEntity() != null) ?
                mEmbed.getEntity().getLikeCountInt() : 0;
    }
}
