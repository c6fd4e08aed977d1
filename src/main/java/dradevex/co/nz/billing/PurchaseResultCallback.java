package dradevex.co.nz.billing;

/**
 * Listener that receives a result together with the purchase it concerns
 */
public interface PurchaseResultCallback {

	/**
	 * Handle the result of a purchase.
	 * 
	 * @param result The result of the operation
	 * @param purchase The details of the purchase
	 */
	public void onPurchaseDone(PurchaseResult result, Purchase purchase);
}
