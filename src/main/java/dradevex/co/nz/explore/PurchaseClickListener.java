package dradevex.co.nz.explore;

import android.view.View;

import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContentPrices;

/**
 * Click listener that forwards a purchase request with the store identifier and purchase link
 */
class PurchaseClickListener implements View.OnClickListener {

	final PaidPremiumContentPrices prices;
	final PaidPremiumContentFragment fragment;
	PurchaseClickListener(PaidPremiumContentFragment fragment, PaidPremiumContentPrices contentPrices){
		this.prices = contentPrices;
		this.fragment = fragment;
	}

    @Override
    public void onClick(View view) {
        // The purchase link is read from the fragment at click time. The prices object is fixed
        // when the listener is built.
        fragment.callbacks.onPairChosen(prices.getStoreIdentifier(), fragment.content.getPurchaseLink());
    }
}
