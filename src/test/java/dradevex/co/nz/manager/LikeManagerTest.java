/*
 * Checks that LikeManager answers like and purchase queries from the UserInfo it was last given.
 * Likes are keyed by entity uid and hold their unlike link, and purchases are matched by the
 * product's entity link. removeLike and addLike change the lookups, and setUserInfo(null) leaves
 * nothing liked or purchased. LikeManager is a singleton, so the test ends with a null user in it.
 */
package dradevex.co.nz.manager;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import dradevex.co.nz.models.UserInfo;
import dradevex.co.nz.models.like.EntityLike;
import dradevex.co.nz.models.paidPremiumContent.Product;

@RunWith(RobolectricTestRunner.class)
public class LikeManagerTest {

    @Test
    public void likesAndPurchasesFollowTheLoggedInUser() {
        Gson gson = new Gson();
        UserInfo user = gson.fromJson("{\"first_name\":\"Ana\"}", UserInfo.class);
        // The like's unlike link comes from its embedded like's self link.
        ArrayList<EntityLike> likes = gson.fromJson("[{\"uid\":\"42\",\"_embed\":{\"like\":{\"_links\":{\"self\":\"http://api/like/9\"}}}}]", EntityLike.getArrayType());
        ArrayList<Product> products = gson.fromJson("[{\"uuid\":\"u1\",\"_links\":{\"entity\":\"http://api/entity/story/5\"}}]", Product.getArrayType());
        user.setLikes(likes);
        user.setProducts(products);
        LikeManager manager = LikeManager.getInstance();
        manager.setUserInfo(user);

        assertEquals("http://api/like/9", manager.getLike("42").getUnlike());
        assertTrue(manager.isPurchased("http://api/entity/story/5"));
        assertFalse(manager.isPurchased("http://api/entity/story/6"));
        manager.removeLike("42");
        manager.addLike("http://api/like/10", "43");
        assertFalse(manager.isLiked("42"));
        assertEquals("http://api/like/10", manager.getLike("43").getUnlike());

        // Clearing the user also drops the like added after the JSON was loaded.
        manager.setUserInfo(null);
        assertFalse(manager.isLiked("43"));
        assertFalse(manager.isPurchased("http://api/entity/story/5"));
    }
}
