package dradevex.co.nz.billing;

/**
 * A billing operation that failed, with its result.
 */
public class BillingException extends Exception {
	private final PurchaseResult result;

	public BillingException(int response, String message) {
		super(message);
		result = new PurchaseResult(response, message);
	}

	public PurchaseResult getResult() {
		return result;
	}
}
