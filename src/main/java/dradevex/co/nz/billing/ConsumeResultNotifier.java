/*
 * Runnable that, once run on a handler's thread, hands the owning ConsumeTask's purchase list and
 * collected results to its ConsumeCallback.
 */
package dradevex.co.nz.billing;

import java.util.List;

class ConsumeResultNotifier implements Runnable {

	final ConsumeTask owner;

	final List results;

	ConsumeResultNotifier(ConsumeTask owner, List results) {
		this.owner = owner;
		this.results = results;
	}

	@Override
	public void run() {
		owner.consumeCallback.onConsumed(owner.purchases, results);
	}

}
