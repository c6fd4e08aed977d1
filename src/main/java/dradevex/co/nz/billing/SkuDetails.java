/*
 * Parses a product's JSON description into its fields once, at construction, keeping the raw JSON
 * and key alongside. A malformed JSON string makes the constructor throw JSONException, while
 * fields absent from the JSON are read by optString as empty strings.
 */
package dradevex.co.nz.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details about a purchasable product
 *
 */
public class SkuDetails {

	String key;

	String json;

	String productId;

	String type;

	String price;

	String title;

	String description;



	public  SkuDetails (String key, String json) throws JSONException {
		this.key = key;
		this.json = json;
		JSONObject result = new JSONObject(this.json);
		
		productId = result.optString("productId");
		type = result.optString("type");
		price = result.optString("price");
		title = result.optString("title");
		description = result.optString("description");
	}
	
	/**
	 * Product ID from the JSON details
	 * 
	 * @return Product ID
	 */
	public  String getProductId() {
		return productId;
	}
	
	public String toString() {
		// Shows the full raw JSON, not just the parsed fields.
		return "SkuDetails:" + json;
	}

}
