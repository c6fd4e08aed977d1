/*
 * Consumes a list of purchases through the billing client on the thread that runs it, collecting
 * one PurchaseResult per purchase, then posts the outcome to the handler. Listeners run later on
 * the handler's thread, and only while the client is not disposed.
 */
package dradevex.co.nz.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ConsumeTask implements Runnable {

	final BillingClient billing;

	final List purchases;

	final PurchaseCallback purchaseCallback;

	final Handler handler;

	final ConsumeCallback consumeCallback;

	ConsumeTask(BillingClient billing, List purchases, PurchaseCallback purchaseCallback, Handler handler, ConsumeCallback consumeCallback) {
		this.billing = billing;
		this.purchases = purchases;
		this.purchaseCallback = purchaseCallback;
		this.handler = handler;
		this.consumeCallback = consumeCallback;
	}

	@Override
	public void run() {
		List<PurchaseResult> results = new ArrayList<PurchaseResult>();

		Iterator iter = purchases.iterator();
		PurchaseResult consumeResult;

		while (iter.hasNext()) {
			// Each purchase adds exactly one result, so results line up index for index with
			// purchases: a success entry with code 0, or the result carried by the
			// BillingException.
			Purchase purchase = (Purchase)iter.next();
			try {
				billing.consume(purchase);
				results.add(new PurchaseResult(0,"Successful consume of sku " + purchase.getSku()));
			} catch (BillingException ex) {
				consumeResult = ex.getResult();
				results.add(consumeResult);
			}
		}

		// Called once after every purchase has been tried, whether or not any consume failed.
		billing.release();

		if ((!billing.disposed) && (purchaseCallback!=null)) {
			handler.post(new PurchaseCallbackNotifier(this,results));
		}
		// Both notifiers receive the same results list; each is posted only when its callback is
		// set.
		if ((!billing.disposed) && (consumeCallback!=null)) {
			handler.post(new ConsumeResultNotifier(this,results));
		}

	}

}
