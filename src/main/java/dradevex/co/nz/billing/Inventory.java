/*
 * Holds product details keyed by product ID and completed purchases keyed by SKU, filled inside
 * the package through addSkuDetails and addPurchase and read through getPurchases and
 * getSkusByType.
 */
package dradevex.co.nz.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Set of purchasable products and completed purchases
 * 
 */
public class Inventory {


	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	/**
	 * Keyed by SKU, so adding a second purchase with the same SKU replaces the first.
	 */
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() { };

	/**
	 * Returns the SKUs of stored purchases whose item type equals the given type, in the map's
	 * iteration order, or an empty list if none match.
	 */
	List<String> getSkusByType(String type) {
		List<String> result = new ArrayList<String>();
		Iterator iter = purchases.values().iterator();

		while (iter.hasNext()) {
			Purchase purchase = (Purchase)iter.next();
			if (purchase.getItemType().equals(type)) {
				result.add(purchase.getSku());
			}
		}

		return result;
	}

	/**
	 * Returns a list of completed purchases
	 * 
	 * @return Completed purchases in this inventory
	 */
	public List<Purchase> getPurchases() {
		// A new list is built on each call, so changes to it do not reach the map.
		return new ArrayList<Purchase>(purchases.values());
	}

	void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getProductId(), details);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}



}
