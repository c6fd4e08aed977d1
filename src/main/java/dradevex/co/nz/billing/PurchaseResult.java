package dradevex.co.nz.billing;

/**
 * The outcome of a billing operation: the billing service's response code (0 is success) and a
 * message.
 */
public class PurchaseResult {
	final int response;
	final String message;

	public PurchaseResult(int response, String message) {
		this.response = response;
		this.message = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		return response == BillingClient.RESULT_OK;
	}

	public int getResponse() {
		return response;
	}

	public String toString() {
		return "PurchaseResult: " + message;
	}
}
