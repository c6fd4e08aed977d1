package dradevex.co.nz.billing;

/**
 * Hands the first purchase of a consume task and its result to the purchase callback.
 */
class PurchaseCallbackNotifier implements Runnable {
	final ConsumeTask owner;
	final java.util.List results;

	PurchaseCallbackNotifier(ConsumeTask owner, java.util.List results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public void run() {
		owner.purchaseCallback.onResult((Purchase) owner.purchases.get(0), (PurchaseResult) results.get(0));
	}
}
