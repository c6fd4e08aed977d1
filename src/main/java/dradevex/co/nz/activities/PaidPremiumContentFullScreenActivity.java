/*
 * Shows the slides of a PaidPremiumContent from the intent extra "ppc" in a full-screen pager,
 * starting at "selected_image_position" when that extra is given. Page selection, resume and
 * configuration changes all refresh the current page and its two neighbours through
 * updateVisiblePages, and taps toggle low-profile system UI. onCreate assigns viewPager,
 * pagerAdapter and iabUtil, so every other callback depends on it having run. An IabUtil is set up
 * in onCreate, starts purchases from onPairChosen and startPurchase, receives activity results
 * with request code 10001, and is disposed in onDestroy.
 */
package dradevex.co.nz.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.OpenCloseListener;
import dradevex.co.nz.auth.PairSelectListener;
import dradevex.co.nz.billing.IabUtil;
import dradevex.co.nz.explore.PaidPremiumContentFragment;
import dradevex.co.nz.fragments.module.ModuleImageDetailFragment;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContent;
import dradevex.co.nz.models.paidPremiumContent.PaidPremiumContentSlide;
import dradevex.co.nz.views.ExtendedViewPager;

public class PaidPremiumContentFullScreenActivity extends BaseActivity
	implements ViewPager.OnPageChangeListener, View.OnClickListener, OpenCloseListener,
		PairSelectListener {
	
	
	static final String TAG = PaidPremiumContentFullScreenActivity.class.getSimpleName();


	PaidPremiumContent content;
	ArrayList<PaidPremiumContentSlide> slides;
	
	private ExtendedViewPager viewPager;
	private PremiumContentPagerAdapter pagerAdapter;
	boolean purchasePending;
	boolean purchaseVerified;
	boolean contentUnlocked;
	// The page flags PremiumContentPagerAdapter sets for the page it builds.
	boolean isCurrent, isFirst, isLast;
	int currentPosition = 0;
	
	private IabUtil iabUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_full_screen_view_pager);
	    iabUtil = new IabUtil();
	    iabUtil.setup(this, null);
	    super.setScreenName("activity_paid_premium_content");
	    getSupportActionBar().hide();
	    //get the content
	    if (getIntent() != null) {
		    content = getIntent().getParcelableExtra("ppc");
	    }
	    //setup the adapter
	    slides = content.getSlides();
	    // The adapter gets the page count up front, so the size of slides fixes how many pages the
	    // pager has.
	    pagerAdapter = new PremiumContentPagerAdapter(this, getSupportFragmentManager(), slides.size()); 
        viewPager = (ExtendedViewPager)findViewById(R.id.activity_full_screen_view_pager);
	    viewPager.setOnPageChangeListener(this);
	    viewPager.setAdapter(pagerAdapter);
	    viewPager.setPageMargin((int) getResources().getDimension(R.dimen.module_image_detsail_fragment_margin));
	    // One offscreen page on each side matches updateVisiblePages, which touches only the
	    // current page and its two neighbours.
	    viewPager.setOffscreenPageLimit(1);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // -1 is the default for a missing extra; the pager then stays on page 0, matching the
	    // initial currentPosition.
	    int start = getIntent().getIntExtra("selected_image_position", -1);
		if (start != -1) {
			viewPager.setCurrentItem(start);
			currentPosition = start;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	@Override
	public void onOpen() {
		// Pre-decrement moves the field before the pager is told, so the new page is one back;
		// onPageSelected then stores the pager's own position again.
		viewPager.setCurrentItem(--currentPosition);
	}

	@Override
	public void onClose() {
		viewPager.setCurrentItem(++currentPosition);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.currentPosition = position;
		updateVisiblePages();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		 toggleFullScreen();
	}
	
	private void toggleFullScreen() {
		int visibility = viewPager.getSystemUiVisibility();
		// instantiateItem is used here to fetch the fragment for the current page, which is cast
		// to ModuleImageDetailFragment.
		ModuleImageDetailFragment frag = (ModuleImageDetailFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
		// A set LOW_PROFILE bit means the UI is currently dimmed, so this branch restores it and
		// shows the fragment's views; otherwise it dims and hides them.
		if((visibility & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0) {
			viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			frag.setViewsVisible(true);
		} else {
			viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			frag.hideViews();
		}
		updateVisiblePages();
	}

	private void updateVisiblePages() {
		//the current fragment
		updateFragment((PaidPremiumContentFragment) pagerAdapter.instantiateItem(viewPager, currentPosition));
		
		//the fragment one to the left
		int position = currentPosition - 1;
		// Bounds check for neighbours: with 3 slides and currentPosition 0, the left index -1 is
		// skipped; at currentPosition 2, the right index 3 is skipped.
		if (position > -1 && position < slides.size()) {
			updateFragment((PaidPremiumContentFragment) pagerAdapter.instantiateItem(viewPager, position));
		}
		
		//the fragment one to the right
		position = currentPosition + 1;
		if (position > -1 && position < slides.size()) {
			updateFragment((PaidPremiumContentFragment) pagerAdapter.instantiateItem(viewPager, position));
		}
	}

	private void updateFragment(PaidPremiumContentFragment f) {
		
		int visibility = viewPager.getSystemUiVisibility();
		if (f != null && f.getView() != null) {
			
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateVisiblePages();
	}
	
	@Override
    public void onResume() {
		super.onResume();
		updateVisiblePages();
	}

	@Override
    public void onPause() {
    	super.onPause();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (iabUtil != null) {
			// Released here because onCreate set it up; the null check covers an activity
			// destroyed before iabUtil was assigned.
			iabUtil.dispose();
		}
	}

	@Override
	public void onPairChosen(String productID, String productName) {
		// The chosen product ID goes to the billing call, and the product name travels with the
		// PurchaseListener.
		iabUtil.purchase(productID, new PurchaseListener(this, productName));
	}

	public void startPurchase(String title, String orderId) {
		// The same progress dialog is handed to both the error and the response listener.
		ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.paid_premium_content_please_wait));
		ConsumeErrorListener consumeError = new ConsumeErrorListener(this, progressDialog);
		ConsumeResponseListener consumeResponse = new ConsumeResponseListener(this, progressDialog); 
		iabUtil.submitPurchase(title, orderId, consumeError, consumeResponse);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10001 goes to iabUtil; handleActivityResult returns whether it
		// consumed the result, which is just logged.
		if (requestCode == 10001) {
			if (iabUtil.handleActivityResult(requestCode, resultCode, data)) {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}
	}
}
