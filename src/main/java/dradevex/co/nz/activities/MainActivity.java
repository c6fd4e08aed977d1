package dradevex.co.nz.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.auth.FlyOutCallback;
import dradevex.co.nz.beacons.BeaconManagerAndService;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.LocationManager;
import dradevex.co.nz.manager.SessionManager;
import dradevex.co.nz.menu.MenuState;
import dradevex.co.nz.models.OrganizationType;
import dradevex.co.nz.utils.AppUtils;

/**
 * Main activity of the application, showing the flyout and drawer menus.
 * 
 */
public class MainActivity extends FlyOutActivity implements DrawerLayout.DrawerListener, FlyOutCallback {
	
	public static final String TAG = MainActivity.class.getSimpleName();
	
	private ArrayList<OrganizationType> organizationTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (getIntent() != null) {
			// The list stays null when the intent carries no "organization_types" extra.
			organizationTypes = getIntent().getParcelableArrayListExtra("organization_types");
		}

		if (organizationTypes != null) {
			for (OrganizationType organizationType : organizationTypes) {
				// Every type starts checked, and the same list is passed to SearchActivity.
				organizationType.setChecked(true);
			}
		}
		
		// This registers the activity as the flyout callback, so resetFlyOut calls the empty
		// onFlyOutAnimationEnd below.
		setFlyOutCallback(this);
		startService(new Intent(this, BeaconManagerAndService.class));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
				case R.id.action_search:
						Intent intent = new Intent(this, SearchActivity.class);
						intent.putParcelableArrayListExtra("organization_types", organizationTypes);
						this.startActivity(intent);
						return true;
				default:
						return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Search is offered only if the network is available when the menu is created. Regaining
		// connectivity later does not add it unless the menu is rebuilt.
		if (AppUtils.isNetworkAvailable(this)) {
			getMenuInflater().inflate(R.menu.main, menu);
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		setNetworkActive(true);

		LocationManager.getInstance().stop();

		if (menuManager.getCurrentState() instanceof MenuState) {
			((MenuState) menuManager.getCurrentState()).setCurrentSelectionToNegativeOne();
		}
		
		((ApplicationManager) this.getApplicationContext()).getNotifications().clear();
		
		// The session and cache are cleared first, and save runs last so it stores the
		// cleared state.
		SessionManager.getInstance().clearSession(true);
		
		SessionManager.getInstance().clearCache(true);
		
		SessionManager.getInstance().save();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so FlyOutActivity.onBackPressed does not also run. The
		// drawer check comes before the flyout, so an open flyout is not closed from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuManager.isDrawerOpen()) {
				menuManager.postCloseDrawers();
				return true;
			} else if (getSupportFragmentManager().findFragmentByTag("map_key") != null) {
				getSupportFragmentManager().popBackStack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called by the flyout menu after the fragment back stack has been cleared; nothing to do here.
	 */
	public void onBackStackCleared() {}

	/**
	 * Called by drawer when it opens.
	 */
	@Override
	public void onDrawerOpened(View view) {
		super.hideMenuButtons();
	}

	/**
	 * Called by drawer when it closes.
	 */
	@Override
	public void onDrawerClosed(View view) {
		super.showMenuButtons();
	}

	/**
	 * Called by drawer when it changes its state.
	 */
	@Override
	public void onDrawerStateChanged(int newState) {
		super.onDrawerStateChanged(newState);
	}

	/**
	 * Handle change in sliding offset, param is float 0 - 1.0 which representing the percentage.
	 * 
	 * @param offset
	 */
	@Override
	public void onDrawerSlide(View drawerView, float offset) {
		// This does not call super, so the action-bar threshold logic in FlyOutActivity is skipped
		// and only the fades apply.
		super.applySlideOffset(offset);
	}
	
	/**
	 * Empty implementation; nothing to do for this activity.
	 */
	@Override
	public void onFlyOutAnimationStart() {}

	/**
	 * Empty implementation; nothing to do for this activity.
	 */
	@Override
	public void onFlyOutAnimationEnd() {}

	/**
	 * Empty implementation; nothing to do for this activity.
	 */
	@Override
	public void showEmpty() {}

	/**
	 * Empty implementation; nothing to do for this activity.
	 */
	@Override
	public void showContent() {}
}
