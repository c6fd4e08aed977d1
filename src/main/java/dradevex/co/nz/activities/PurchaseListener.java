/*
 * Receives the billing result for a premium content purchase. On success it passes the product ID
 * it was built with, together with the purchase token, to the activity to unlock the content. On
 * failure it only shows an error toast.
 */
package dradevex.co.nz.activities;

import android.util.Log;
import android.widget.Toast;

import nz.co.cera.R;

import dradevex.co.nz.billing.Purchase;
import dradevex.co.nz.billing.PurchaseCallback;
import dradevex.co.nz.billing.PurchaseResult;

class PurchaseListener implements PurchaseCallback {

    private final PaidPremiumContentFullScreenActivity activity;
    private final String productId;

    PurchaseListener(PaidPremiumContentFullScreenActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onResult(Purchase purchase, PurchaseResult result) {
        // On success, the purchase token and productId go to startPurchase, with a toast asking
        // the user to wait.
        if (result.isSuccess()) {
            Log.d(PaidPremiumContentFullScreenActivity.TAG, "purchase and consume successful, unlocking content");
            Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_please_wait), Toast.LENGTH_LONG).show();
            activity.startPurchase(productId, purchase.getToken());
        } else {
            Log.d(PaidPremiumContentFullScreenActivity.TAG, "Error purchasing and consuming content");
            // A failed purchase never reaches startPurchase, so no unlock request is sent.
            Toast.makeText(activity, activity.getResources().getString(R.string.paid_premium_content_error_purchasing), Toast.LENGTH_LONG).show();
        }
    }
}
