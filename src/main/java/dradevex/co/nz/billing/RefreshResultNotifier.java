/*
 * Runnable posted by InventoryRefresher that passes the refresh result and the inventory, which is
 * null after a failure, to the refresher's RefreshCallback.
 */
package dradevex.co.nz.billing;

class RefreshResultNotifier implements Runnable {

	final InventoryRefresher owner;

	final PurchaseResult result;

	final Inventory inventory;

	RefreshResultNotifier(InventoryRefresher owner, PurchaseResult result, Inventory inventory) {
		this.owner = owner;
		this.result = result;
		this.inventory = inventory;
	}


	// Notify the listener on the handler's thread
	@Override
	public void run() {
		owner.callback.onRefresh(result, inventory);
	}

}
