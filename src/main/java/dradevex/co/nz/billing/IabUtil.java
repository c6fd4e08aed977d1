package dradevex.co.nz.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;

import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.network.AuthPostRequest;
import dradevex.co.nz.network.params.FormParams;

/**
 * The premium screen's billing: buys a product through Google Play (request 10001), consumes it,
 * and hands the purchase token to the API.
 */
public class IabUtil {
	static final int PURCHASE_REQUEST = 10001;

	private Activity activity;
	private BillingClient billing;

	public void setup(Activity activity, ResultCallback callback) {
		this.activity = activity;
		billing = new BillingClient(activity);
		billing.startSetup(callback);
	}

	/** Buys sku, then consumes it; the callback hears the purchase and the last result. */
	public void purchase(String sku, final PurchaseCallback callback) {
		billing.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST, new PurchaseResultCallback() {
			@Override
			public void onPurchaseDone(PurchaseResult result, Purchase purchase) {
				if (result.isSuccess()) {
					billing.consumeAsync(purchase, callback);
				} else {
					callback.onResult(purchase, result);
				}
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billing.handleActivityResult(requestCode, resultCode, data);
	}

	/** Posts the store's purchase token to the content's purchase link, as the signed-in user. */
	public void submitPurchase(String purchaseLink, String token, Response.ErrorListener errorListener, Response.Listener listener) {
		FormParams params = new FormParams();
		params.addParam("purchase_token", token);
		RequestManager.getInstance().addToRequestQueue(new AuthPostRequest(purchaseLink, errorListener, listener, params,
				"Bearer", SessionManager.getInstance().getAccessToken()), BillingClient.TAG, null);
	}

	public void dispose() {
		if (billing != null) {
			billing.dispose();
		}
	}
}
