package dradevex.co.nz.manager;

import java.util.HashMap;
import java.util.HashSet;

import dradevex.co.nz.models.UserInfo;
import dradevex.co.nz.models.like.EntityLike;
import dradevex.co.nz.models.like.Like;
import dradevex.co.nz.models.paidPremiumContent.Product;

/**
 * The logged-in user (null when nobody is), the entities they like, by uid, and the premium
 * entities they bought, by self link.
 */
public class LikeManager {

    private static final LikeManager instance = new LikeManager();

    private UserInfo userInfo;
    private final HashMap<String, Like> likes = new HashMap<>();
    private final HashSet<String> purchases = new HashSet<>();

    public static LikeManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the likes and purchases with those of the given user; null clears them.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        likes.clear();
        purchases.clear();
        if (userInfo != null) {
            if (userInfo.getLikes() != null) {
                for (EntityLike like : userInfo.getLikes()) {
                    addLike(like.getUnlikeUrl(), like.getUid());
                }
            }
            if (userInfo.getProducts() != null) {
                for (Product product : userInfo.getProducts()) {
                    purchases.add(product.getEntityLink());
                }
            }
        }
    }

    public boolean isLiked(String entityUid) {
        return likes.containsKey(entityUid);
    }

    /**
     * The user's like of the entity, whose unlike link deletes it; null when not liked.
     */
    public Like getLike(String entityUid) {
        return likes.get(entityUid);
    }

    public void addLike(String unlikeUrl, String entityUid) {
        likes.put(entityUid, new Like(entityUid, unlikeUrl));
    }

    public void removeLike(String entityUid) {
        likes.remove(entityUid);
    }

    public boolean isPurchased(String entityLink) {
        return purchases.contains(entityLink);
    }

    public void addPurchase(String uuid, String entityLink) {
        purchases.add(entityLink);
    }
}
