/*
 * Runnable that queries the inventory through the billing client, then releases the client and
 * posts a RefreshResultNotifier to the handler. On a BillingException the listener gets the
 * exception's result with a null inventory; nothing is posted when the client is disposed or no
 * callback is set.
 */
package dradevex.co.nz.billing;

import android.os.Handler;

import java.util.List;

class InventoryRefresher implements Runnable {

	final BillingClient billing;

	final boolean forceRefresh;

	final List skuList;

	final RefreshCallback callback;

	final Handler handler;

	InventoryRefresher(BillingClient billing, boolean forceRefresh, List skuList, RefreshCallback callback, Handler handler) {
		this.billing = billing;
		this.forceRefresh = forceRefresh;
		this.skuList = skuList;
		this.callback = callback;
		this.handler = handler;
	}


	// Retrieves an updated inventory and posts the result to the handler.
	@Override
	public void run() {
		PurchaseResult retrieveResult = new PurchaseResult(0,"Inventory refresh successful.");
		Inventory inventory = null;
		try {
			inventory = billing.queryInventory(forceRefresh,skuList);
		} catch (BillingException ex) {
			retrieveResult = ex.getResult();
		}

		// Runs on both the success and failure paths, before the listener is notified.
		billing.release();

		if ((!billing.disposed) && (callback!=null)) {
			handler.post(new RefreshResultNotifier(this,retrieveResult,inventory));		
		}
}

}
