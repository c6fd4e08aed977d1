package dradevex.co.nz.billing;

/**
 * Listener that receives the result of a request
 */
public interface ResultCallback {

	/**
	 * Handle the result of a request
	 * 
	 * @param result Result of the request
	 */
	public void onResult(PurchaseResult result);
}
