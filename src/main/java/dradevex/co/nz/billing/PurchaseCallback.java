package dradevex.co.nz.billing;

/**
 * Listener that receives the result for a single purchase
 */
public interface PurchaseCallback {

	/**
	 * Handle the result for a purchase
	 * 
	 * @param purchase The purchase concerned
	 * @param result Result of the operation
	 */
	public void onResult(Purchase purchase, PurchaseResult result);
}
