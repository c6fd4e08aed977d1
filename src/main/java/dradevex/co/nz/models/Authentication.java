/*
 * Holds the token response that Gson parses from access_token, refresh_token and expires_in, plus
 * a nested _links object whose user, like and product strings the getters pass through. Server
 * time carries no JSON key here: callers store it with setServerTime, and toString prints it
 * alongside the tokens.
 */
package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

/**
 * Authentication object
 */
public class Authentication {

    public String getAccessToken() {
        return mAccessToken;
    }

    @SerializedName("access_token")
    private String mAccessToken;

    public String getRefreshToken() {
        return mRefreshToken;
    }

    @SerializedName("refresh_token")
    private String mRefreshToken;

    public int getExpireIn() {
        return mExpireIn;
    }

    @SerializedName("expires_in")
    private int mExpireIn;

    @SerializedName("_links")
    private AuthenticationLinks mLinks;

    @Override
    public String toString() {
        return "Access_token: " + mAccessToken+"\n"+
                "Expires_in: " + mExpireIn+"\n"+
                "RefreshToken : " + mRefreshToken+"\n"+
                "ServerTime: "+mServerTime;
    }

    /**
     * Reads mLinks directly, so this getter and the next two throw NullPointerException when the
     * response had no _links.
     */
    public String getUser() {
        return mLinks.mUser;
    };

    public String getLike() {
        return mLinks.mLike;
    }

    public String getProduct() {
        return mLinks.mProduct;
    }

    public void setServerTime(String dateString) {
        mServerTime = dateString;
    }

    private String mServerTime;

    public String getServerTime() {
        return mServerTime;
    }

}
