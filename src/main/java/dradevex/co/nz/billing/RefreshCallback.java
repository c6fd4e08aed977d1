package dradevex.co.nz.billing;

/**
 * Listener that notifies when a refresh has completed
 */
public interface RefreshCallback {

	/**
	 * Handle the result of a refresh attempt
	 * 
	 * @param result Result
	 * @param inventory Up-to-date details of inventory, or null if the refresh failed
	 */
	public void onRefresh(PurchaseResult result, Inventory inventory);
}
