package dradevex.co.nz.models.paidPremiumContent;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A purchase of the user, read from the product link's "data" list: it unlocks the premium entity
 * whose self link is _links.entity.
 */
public class Product {

    private static final Type arrayType = new TypeToken<ArrayList<Product>>() {}.getType();

    @SerializedName("_links")
    private Links mLinks;

    static class Links {
        @SerializedName("entity")
        String mEntity;
    }

    public static Type getArrayType() {
        return arrayType;
    }

    public String getEntityLink() {
        return mLinks != null ? mLinks.mEntity : null;
    }
}
