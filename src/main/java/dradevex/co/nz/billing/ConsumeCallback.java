package dradevex.co.nz.billing;

import java.util.List;

/**
 * Listener that notifies when a consume request has completed
 */
public interface ConsumeCallback {

	/**
	 * Handle the results of consuming the purchases
	 * 
	 * @param results Result of each consume attempt for each purchase passed
	 * @param purchases List of purchases passed to the consume request
	 */
	public void onConsumed(List<Purchase> purchases, List<PurchaseResult> results);
}
