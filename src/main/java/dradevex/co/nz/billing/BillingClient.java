/*
 * Wraps the Play Store's billing service and turns its response codes into PurchaseResult values
 * or BillingException. startSetup comes first. The binding answers later through
 * onServiceConnected, which checks in-app support and reports to the setup callback; until then
 * launchPurchaseFlow, consume and queryInventory fail with RESULT_BILLING_UNAVAILABLE. A purchase
 * spans two calls: launchPurchaseFlow stores the request code and callback, and
 * handleActivityResult, fed by the hosting activity's onActivityResult, reads the answer. dispose
 * silences callbacks and unbinds.
 */
package dradevex.co.nz.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3) for in-app products: binds it,
 * starts the buy flow, reads its answer, lists owned purchases and consumes them.
 */
public class BillingClient implements ServiceConnection {
	static final String TAG = BillingClient.class.getSimpleName();
	static final int API_VERSION = 3;
	static final int RESULT_OK = 0, RESULT_BILLING_UNAVAILABLE = 3, RESULT_ERROR = 6, RESULT_USER_CANCELED = 1;
	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Application context, so the binding outlives any single activity that created the client.
	 */
	final Context context;
	IInAppBillingService service;
	/**
	 * bound records whether bindService accepted, so dispose unbinds only a live binding; disposed
	 * stops setupDone from reporting.
	 */
	boolean disposed, bound;
	boolean asyncInProgress;
	ResultCallback setupCallback;
	/**
	 * Only one purchase is pending at a time, and a new launch replaces both values.
	 */
	int purchaseRequestCode;
	PurchaseResultCallback purchaseCallback;

	BillingClient(Context context) {
		this.context = context.getApplicationContext();
	}

	void startSetup(ResultCallback callback) {
		setupCallback = callback;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// bindService gives false when nothing on the device answers this action, and setup then
		// fails at once instead of waiting for onServiceConnected.
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			setupDone(new PurchaseResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		if (service == null) {
			setupDone(new PurchaseResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}
		try {
			// Any code other than 0 goes to the callback unchanged, with a not-supported message.
			int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
			setupDone(new PurchaseResult(response, response == RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
		} catch (RemoteException e) {
			setupDone(new PurchaseResult(RESULT_ERROR, "RemoteException while setting up in-app billing."));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Later calls then fail as unavailable. If the system reconnects, onServiceConnected runs
		// again and reports to the setup callback a second time.
		service = null;
	}

	private void setupDone(PurchaseResult result) {
		Log.d(TAG, result.toString());
		if (setupCallback != null && !disposed) {
			setupCallback.onResult(result);
		}
	}

	/**
	 * Asks the billing service for the buy flow of sku and starts it for a result with requestCode;
	 * the callback hears the outcome, at once when the flow can't start.
	 */
	void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseResultCallback callback) {
		try {
			if (service == null) {
				throw new BillingException(RESULT_BILLING_UNAVAILABLE, "Billing service is not connected.");
			}
			Bundle answer = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			// A bundle without RESPONSE_CODE counts as RESULT_ERROR.
			int response = answer.getInt("RESPONSE_CODE", RESULT_ERROR);
			if (response != RESULT_OK) {
				throw new BillingException(response, "Unable to buy item");
			}
			PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
			// Stored only after the service agreed, so a failed request leaves any earlier pending
			// purchase in place.
			purchaseRequestCode = requestCode;
			purchaseCallback = callback;
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (BillingException e) {
			callback.onPurchaseDone(e.getResult(), null);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			callback.onPurchaseDone(new PurchaseResult(RESULT_ERROR, "Failed to send the buy intent."), null);
		}
	}

	/**
	 * Reads the buy flow's answer; true when the result was the pending purchase's.
	 */
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, or nothing pending, return false so the activity can handle the
		// result itself.
		if (requestCode != purchaseRequestCode || purchaseCallback == null) {
			return false;
		}
		PurchaseResultCallback callback = purchaseCallback;
		// Cleared before calling back, so a repeated result with the same code returns false.
		purchaseCallback = null;
		// The defaults differ: no data means error, while data without RESPONSE_CODE means OK. For
		// example, RESULT_CANCELED gives RESULT_USER_CANCELED whatever the code, and RESULT_OK
		// with code 7 passes 7 on.
		int response = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
			callback.onPurchaseDone(new PurchaseResult(resultCode == Activity.RESULT_CANCELED ? RESULT_USER_CANCELED : response,
					"Purchase did not complete"), null);
			return true;
		}
		try {
			callback.onPurchaseDone(new PurchaseResult(RESULT_OK, "Success"), new Purchase(ITEM_TYPE_INAPP,
					data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")));
		} catch (JSONException | NullPointerException e) {
			// A parse failure still returns true, since the result belonged to this purchase.
			callback.onPurchaseDone(new PurchaseResult(RESULT_ERROR, "Failed to parse purchase data."), null);
		}
		return true;
	}

	void consume(Purchase purchase) throws BillingException {
		try {
			// A null service is reported the same way as a refusal, through BillingException.
			int response = service == null ? RESULT_BILLING_UNAVAILABLE
					: service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
			if (response != RESULT_OK) {
				throw new BillingException(response, "Error consuming sku " + purchase.getSku());
			}
		} catch (RemoteException e) {
			throw new BillingException(RESULT_ERROR, "Remote exception while consuming sku " + purchase.getSku());
		}
	}

	/** Consumes the purchase on another thread; the callback hears the result on this thread. */
	void consumeAsync(Purchase purchase, PurchaseCallback callback) {
		asyncInProgress = true;
		// new Handler() binds to the calling thread's Looper, which is how the callback comes back
		// to this thread; calling this from a thread without a Looper throws.
		new Thread(new ConsumeTask(this, Collections.singletonList(purchase), callback, new Handler(), null)).start();
	}

	/**
	 * The owned in-app purchases and, when querySkuDetails is set, the details of moreSkus.
	 */
	Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws BillingException {
		Inventory inventory = new Inventory();
		try {
			if (service == null) {
				throw new BillingException(RESULT_BILLING_UNAVAILABLE, "Billing service is not connected.");
			}
			String continuation = null;
			// getPurchases answers in pages, each naming the next with a continuation token, and
			// the loop stops when none is given. The data and signature lists pair up by index.
			do {
				Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuation);
				int response = owned.getInt("RESPONSE_CODE", RESULT_ERROR);
				if (response != RESULT_OK) {
					throw new BillingException(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; i < data.size(); i++) {
					inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
				}
				continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continuation != null);
			// Details are fetched only when asked for and moreSkus is non-empty; a missing
			// DETAILS_LIST adds none.
			if (querySkuDetails && moreSkus != null && !moreSkus.isEmpty()) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
				Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
				ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
				for (int i = 0; list != null && i < list.size(); i++) {
					inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, list.get(i)));
				}
			}
		} catch (RemoteException | JSONException e) {
			// A BillingException thrown inside the try is not caught here and keeps its own code.
			throw new BillingException(RESULT_ERROR, "Error refreshing inventory.");
		}
		return inventory;
	}

	/** Ends the asynchronous operation in progress. */
	void release() {
		asyncInProgress = false;
	}

	void dispose() {
		// Set first, together with the nulled callbacks, so a setup report arriving after disposal
		// is dropped.
		disposed = true;
		setupCallback = null;
		purchaseCallback = null;
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
		service = null;
	}
}
