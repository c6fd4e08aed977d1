/*
 * Package-private holder for the user, like and product strings of an authentication _links
 * object; Authentication's getters read its fields directly.
 */
package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

/**
 * The links contained in an Authentication object
 */
class AuthenticationLinks {

    @SerializedName("user")
    String mUser;
    @SerializedName("like")
    String mLike;
    @SerializedName("product")
    String mProduct;
    final Authentication authentication;
    private AuthenticationLinks(Authentication authentication) {
        this.authentication = authentication;
    }
}
