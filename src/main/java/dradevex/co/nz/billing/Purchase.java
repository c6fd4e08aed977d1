/*
 * Holds a purchase from the billing service: its item type, raw json and signature, plus the
 * product id and token parsed from that json once in the constructor.
 */
package dradevex.co.nz.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it (its INAPP_PURCHASE_DATA json and signature).
 */
public class Purchase {
	final String itemType;
	final String json;
	final String signature;
	final String sku;
	final String token;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		this.signature = signature;
		JSONObject data = new JSONObject(json);
		sku = data.optString("productId");
		// Uses "token", else "purchaseToken", else an empty string.
		token = data.optString("token", data.optString("purchaseToken"));
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
