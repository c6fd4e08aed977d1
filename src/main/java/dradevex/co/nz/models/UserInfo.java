package dradevex.co.nz.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import dradevex.co.nz.models.like.EntityLike;
import dradevex.co.nz.models.paidPremiumContent.Product;

/**
 * The logged-in user, read from the user link, with the likes and purchases fetched beside it.
 */
public class UserInfo {

    @SerializedName("first_name")
    private String mFirstName;

    @SerializedName("last_name")
    private String mLastName;

    @SerializedName("_links")
    private UserLinks mLinks;

    private transient ArrayList<EntityLike> mLikes = new ArrayList<>();
    private transient ArrayList<Product> mProducts = new ArrayList<>();

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * The low resolution profile image, or null when the user has none.
     */
    public String getLowProfile() {
        return (mLinks != null && mLinks.mImages != null) ? mLinks.mImages.mUrl : null;
    }

    public ArrayList<EntityLike> getLikes() {
        return mLikes;
    }

    public void setLikes(ArrayList<EntityLike> likes) {
        mLikes = likes;
    }

    public ArrayList<Product> getProducts() {
        return mProducts;
    }

    public void setProducts(ArrayList<Product> products) {
        mProducts = products;
    }
}
