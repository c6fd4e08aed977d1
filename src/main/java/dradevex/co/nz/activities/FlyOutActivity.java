package dradevex.co.nz.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import nz.co.cera.R;

import dradevex.co.nz.animation.AnimationPresets;
import dradevex.co.nz.animation.PanelTransitionListener;
import dradevex.co.nz.animation.PanelVisibilityListener;
import dradevex.co.nz.auth.BooleanListener;
import dradevex.co.nz.auth.FlyOutCallback;
import dradevex.co.nz.beacons.BeaconNotifier;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.manager.DrawerManager;
import dradevex.co.nz.offline.OfflineContentPaths;
import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Base activity for the activities with menu.
 * 
 */
public abstract class FlyOutActivity extends DRADEVEXAnalyticsActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

	private static final String TAG = FlyOutActivity.class.getSimpleName();

	public DrawerManager menuManager;

	private View closeButton;
	private RelativeLayout topContainer;
	private RelativeLayout topDummyContainer;
	private TextView topText;
	private TextView topDummyText;
	private RelativeLayout bottomContainer;
	private RelativeLayout bottomDummyContainer;
	private TextView bottomText;
	private TextView bottomDummyText;
	private BooleanListener flyOutHelper;
	private Animation flyInTopAnimation;
	private Animation flyInLeftAnimation;
	private Animation flyInRightAnimation;
	private Animation flyInBottomAnimation;
	private AnimationSet flyOutBottomSet;
	private AnimationSet flyOutRightSet;
	private AnimationSet flyOutLeftSet;
	private AnimationSet flyOutTopSet;
	private RelativeLayout mainNotificationContainer;
	private TextView mainNotificationNumber;
	private ImageView mainNotificationDot;

	boolean animating = false;
	private boolean open = false;
	FlyOutCallback flyOutCallback;
	private boolean slideThresholdReached = false;
	private int actionBarWasShowing;
	private ImageView menuButton;
	View dimmedBackground;
	RelativeLayout notificationContainer;
	TextView notificationNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Bound here rather than in onCreate because subclasses call setContentView only after
		// super.onCreate returns, so R.id.fly_out exists only by onPostCreate. menuManager is also
		// null until this point, so every later override that uses it depends on onPostCreate
		// having run.
		bindViews(findViewById(R.id.fly_out));
		menuManager = new DrawerManager(this, getWindow().getDecorView().findViewById
				(android.R.id.content), this, savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		menuManager.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While the flyout is open the drawer is locked, so every options item is consumed and
		// does nothing.
		if (menuManager.isDrawerLocked()) {
			return true;
		}
		
		if (menuManager.onOptionsItemSelected(item)) {
			return true;
		}

        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onDrawerOpened(View view) {
		this.hideMenuButtons();
	}

	@Override
	public void onDrawerClosed(View view) {
		this.showMenuButtons();
	}

	@Override
	public void onDrawerSlide(View view, float offset) {
		// The open mark is 0.55 and the close mark is 0.45, so the state cannot flicker around
		// 0.5. slideThresholdReached makes each crossing fire once. For example, offsets 0.50,
		// 0.56, 0.50 and 0.44 hide the action bar at 0.56 and restore it at 0.44.
		if (offset > 0.55 && !slideThresholdReached) {
			if (getSupportActionBar().isShowing()) {
				// This records whether the action bar was showing, so closing only brings back a
				// bar that this method itself hid.
				actionBarWasShowing = 1;
				getSupportActionBar().hide();
			} else {
				actionBarWasShowing = 0;
			}

			onDrawerOpened(view);

			slideThresholdReached = true;
		} else if (offset < 0.45 && slideThresholdReached) {
			if (actionBarWasShowing == 1) {
				if (!getSupportActionBar().isShowing()) {
					getSupportActionBar().show();
				}
			}

			onDrawerClosed(view);

			slideThresholdReached = false;
		}
		// This runs on every slide event, whichever side of the thresholds the offset is on.
		this.applySlideOffset(offset);
	}

	@Override
	public void onDrawerStateChanged(int state) {
		// A drawer that settles back closed without having fully opened gets no closed callback.
		if (state == DrawerLayout.STATE_IDLE && !menuManager.isDrawerOpen()) {
			this.showMenuButtons();
		}
	}

	/**
	 * Sets a callback that shall receive information about the open / closed state of the 
	 * flyout menu in addition to the normal drawer callbacks that are not enough 
	 * for flyout menu where animating indicates an opening / closing prcoess.
	 * 
	 * @param flyOutCallback
	 */
	public void setFlyOutCallback(FlyOutCallback flyOutCallback) {
		this.flyOutCallback = flyOutCallback;
	}

	/**
	 * Connects views from the flyout xml layout to local references and adds listeners for them.
	 * 
	 * @param flyOut
	 */
	private void bindViews(View flyOut) {
		// A layout without fly_out leaves every view field unbound and attaches no listeners.
		if (flyOut == null) {
			Log.d(TAG, "Flyout layout not found");
			return;
		}
		
		dimmedBackground = flyOut.findViewById(R.id.dimmed_background);
		menuButton = (ImageView) flyOut.findViewById(R.id.flyout_menu_button);
		closeButton = flyOut.findViewById(R.id.flyout_menu_button_close);
		topContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_top_container);
		topDummyContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_top_dummy_container);
		topText = (TextView) flyOut.findViewById(R.id.flyout_menu_top_text);
		topDummyText = (TextView) flyOut.findViewById(R.id.flyout_menu_top_dummy_text);
		bottomContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_bottom_container);
		bottomDummyContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_bottom_dummy_container);
		bottomText = (TextView) flyOut.findViewById(R.id.flyout_menu_bottom_text);
		bottomDummyText = (TextView) flyOut.findViewById(R.id.flyout_menu_bottom_dummy_text);
		notificationContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_notification_container);
		notificationNumber = (TextView) flyOut.findViewById(R.id.flyout_menu_notification_number);
		
		mainNotificationContainer = (RelativeLayout) flyOut.findViewById(R.id.flyout_menu_main_notification_container);
		mainNotificationNumber = (TextView) flyOut.findViewById(R.id.flyout_menu_main_notification_number);
		mainNotificationDot = (ImageView) flyOut.findViewById(R.id.flyout_menu_main_notification_dot);

		// Clicks go to the dummy containers and not to the real panels laid over them.
		bottomDummyContainer.setOnClickListener(this);
		topDummyContainer.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// The badge of seen beacon stories opens the notification centre.
		mainNotificationContainer.setOnClickListener(this);
		
		// This must exist before prepareAnimations, which hands it to each panel listener.
		flyOutHelper = new FlyOutFlagListener(this);
		
		this.setTopText(StringResourceLookup.getString(this.getResources().getString(R.string.flyout_explore)));
		this.setBottomText(StringResourceLookup.getString(this.getResources().getString(R.string.flyout_scan)));
	}

	/**
	 * Sets explore text into flyout menu and the background element that actially is under the 'real'
	 * top_text element.
	 * 
	 * @param text
	 */
	public void setTopText(String text) {
		// The real and dummy texts are kept identical so that swapping one panel for the other
		// shows no change.
		this.topText.setText(text);
		this.topDummyText.setText(text);		
	}

	/**
	 * Sets scan text into flyout menu and the background element that actially is under the 'real'
	 * bottom_text element.
	 * 
	 * @param text
	 */
	public void setBottomText(String text) {
		this.bottomText.setText(text);
		this.bottomDummyText.setText(text);		
	}	

	@Override
	public void onClick(View v) {
		// The animations are rebuilt on every click, before the switch. Each one starts fresh,
		// with measurements and listeners bound to the current containers, even for clicks that
		// never animate.
		prepareAnimations();
		switch (v.getId()) {
		case R.id.flyout_menu_button:
			// Taps are ignored while an open or close animation is running. openFlyOut and
			// closeFlyOut set this flag to true.
			if (!animating) {
				openFlyOut();
			}
			break;
		case R.id.flyout_menu_button_close:
			if (!animating) {
				closeFlyOut();
			}
			break;
		case R.id.flyout_menu_top_dummy_container:
			if (this instanceof MainActivity) {
				if (this.getSupportFragmentManager().getBackStackEntryCount() != 0) {
					FragmentManager fm = this.getSupportFragmentManager();
					// popBackStack is asynchronous, so the count stays the same during the loop
					// and one pop is queued per entry. For example, 3 entries queue 3 pops.
					for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
					    fm.popBackStack();
					}
					((MainActivity)this).onBackStackCleared();
					this.closeFlyOut();
				} else {
					this.closeFlyOut();
				}
			} else {
				Intent mainIntent = new Intent(this, MainActivity.class);
				// CLEAR_TOP finishes any activities above an existing MainActivity instead of
				// stacking a second copy. If this activity returns with the flyout open, onResume
				// resets it.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(mainIntent);
			}
			break;
		case R.id.flyout_menu_main_notification_container:
			if (!(this instanceof NotificationCenterActivity)) {
				startActivity(new Intent(this, NotificationCenterActivity.class));
			}
			break;
		case R.id.flyout_menu_right_dummy_container:
			Toast.makeText(this, StringResourceLookup.getString(this.getResources().getString(R.string.flyout_coming_soon)), Toast.LENGTH_SHORT).show();
			break;
		case R.id.flyout_menu_bottom_dummy_container:
			Toast.makeText(this, StringResourceLookup.getString(this.getResources().getString(R.string.loading_scanner)), Toast.LENGTH_SHORT).show();
			Handler scannerHandler = new Handler();
			// Posting with a 1 ms delay runs the launcher after the current click handling, so the
			// toast is queued first.
			scannerHandler.postDelayed(new FlyOutScannerLauncher(this), 1);
			break;
		}
	}
	
	/**
	 * Returns true if flyout menu is open.
	 * 
	 * @return
	 */
	public boolean isOpen() {
		return open;
	}

	public boolean isFlyOutOpen() {
		return isOpen();
	}

	/**
	 * Opens or closes the flyout with its animations, if it is not so already.
	 */
	public void showFlyOut(boolean show) {
		if (show != open) {
			prepareAnimations();
			if (show) {
				openFlyOut();
			} else {
				closeFlyOut();
			}
		}
	}

	/**
	 * Shows or hides the whole flyout, menu button included (hidden while the audio player is
	 * expanded over the screen).
	 */
	public void setFlyOutEnabled(boolean enabled) {
		findViewById(R.id.fly_out).setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Configures all necessary animations listeners and other animation-related background
	 * tasks for the flyout menu.
	 */
	private void prepareAnimations() {
		// topContainer's parent must be a RelativeLayout, or this cast throws.
		AnimationPresets.measureLayouts((RelativeLayout) topContainer.getParent(), topContainer);
	
		flyInTopAnimation = AnimationUtils.loadAnimation(this, R.anim.flyout_menu_fly_in_top);
		flyInTopAnimation.setAnimationListener(new PanelTransitionListener(topContainer, topDummyContainer, OfflineContentPaths.FIRST_INDEX, flyOutHelper));
		
		flyInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.flyout_menu_fly_in_left);
		// The start offsets stagger the panels. Top starts at 0 ms and bottom at 150 ms.
		flyInLeftAnimation.setStartOffset(150);
		flyInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.flyout_menu_fly_in_right);
		flyInRightAnimation.setStartOffset(300);
		flyInBottomAnimation = AnimationUtils.loadAnimation(this, R.anim.flyout_menu_fly_in_bottom);
		flyInBottomAnimation.setStartOffset(150);
		flyInBottomAnimation.setAnimationListener(new PanelTransitionListener(bottomContainer, bottomDummyContainer, OfflineContentPaths.FOURTH_INDEX, flyOutHelper));
		flyOutBottomSet = AnimationPresets.createMiddleAnimation(this);
		flyOutBottomSet.setAnimationListener(new PanelVisibilityListener(bottomContainer, bottomDummyContainer, OfflineContentPaths.FOURTH_INDEX, flyOutHelper));
		flyOutRightSet = AnimationPresets.createRightAnimation(this);
		flyOutLeftSet = AnimationPresets.createLeftAnimation(this);				
		flyOutTopSet = AnimationPresets.createTopAnimation(this);
		flyOutTopSet.setAnimationListener(new PanelVisibilityListener(topContainer, topDummyContainer, OfflineContentPaths.FIRST_INDEX, flyOutHelper));		
	}

	/**
	 * This method animates panels flying in.
	 */
	public void openFlyOut() {
		mainNotificationContainer.setVisibility(View.GONE);
		
		// Locking stops the drawer from being swiped over the flyout, and onOptionsItemSelected
		// checks the same lock.
		menuManager.lockDrawer();
		// open is set before the animations start, so isOpen() is already true during the fly-in
		// and back presses close the flyout.
		open = true;
		animating = true;
		topContainer.startAnimation(flyInTopAnimation);
		bottomContainer.startAnimation(flyInBottomAnimation);
		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeIn.setAnimationListener(new FlyOutExpandAnimationListener(this));
		dimmedBackground.startAnimation(fadeIn);
		// Setting even a null listener makes the view clickable. The dimmed layer then swallows
		// touches meant for content behind it until closeFlyOut clears clickable.
		dimmedBackground.setOnClickListener(null);

		//Hide menu button, show close button.
		menuButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
	}

	/**
	 * This method is for animating flying of panels disappearing.
	 */
	public void closeFlyOut() {
		// The drawer is unlocked as soon as closing starts, not when the animation ends.
		menuManager.unlockDrawer();
		
		open = false;
		animating = true;
		bottomContainer.startAnimation(flyOutBottomSet);
		topContainer.startAnimation(flyOutTopSet);
		Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fadeOut.setAnimationListener(new FlyOutCollapseAnimationListener(this));
		dimmedBackground.startAnimation(fadeOut);
		dimmedBackground.setClickable(false);

		//Hide close button, show menu button.
		closeButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Can be called by various points of application to hide all the
	 * flyout menu panels from screen. Changes their visibility and restores
	 * flyout menu to its normal view, enabling drawer and changing various
	 * other flags into their initial values so visuals and state machine remains
	 * valid.
	 */
	public void resetFlyOut() {
		// Unlike closeFlyOut, this hides everything at once without starting any animation.
		bottomContainer.setVisibility(View.GONE);
		bottomDummyContainer.setVisibility(View.GONE);
		topContainer.setVisibility(View.GONE);
		topContainer.clearAnimation();
		topDummyContainer.setVisibility(View.GONE);
		topDummyContainer.clearAnimation();
		open = false;

		menuManager.unlockDrawer();

		dimmedBackground.clearAnimation();
		dimmedBackground.setVisibility(View.GONE);
		dimmedBackground.setClickable(false);

		//Hide close button, show menu button.
		closeButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);

		updateNotificationBadge();
		
		// The callback is optional, and only onFlyOutAnimationEnd is sent.
		if (flyOutCallback != null) {
			flyOutCallback.onFlyOutAnimationEnd();
		}
	}

	/**
	 * Hides three primary buttons from actionbar. 
	 */
	public void hideMenuButtons() {
		menuButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		mainNotificationContainer.setVisibility(View.GONE);
	}

	/**
	 * Shows state-specific buttons.
	 */
	public void showMenuButtons() {
		// This re-enables the buttons that applySlideOffset disabled during the drag.
		menuButton.setEnabled(true);
		closeButton.setEnabled(true);
		menuButton.setVisibility(View.VISIBLE);
		
		updateNotificationBadge();
	}
	
	/**
	 * Takes in the current slide offset value of the drawer and applies it to the menu button
	 * and the notification badge so they get transparent at the same time with the drawer.
	 * 
	 * @param slideOffset
	 */
	public void applySlideOffset(float slideOffset) {
		// The buttons stay disabled while the drawer is moving, so a tap in mid-slide cannot open
		// the flyout.
		menuButton.setEnabled(false);
		closeButton.setEnabled(false);
		
		menuButton.setVisibility(View.VISIBLE);
		// Alpha falls as the drawer opens. An offset of 0 gives 255, 0.5 gives 127 and 1.0 gives
		// 0.
		menuButton.getDrawable().setAlpha((int) (255 * (1 - slideOffset)));

		updateNotificationBadge();
		
		// This is applied after updateNotificationBadge, which may have just made the badge
		// visible.
		this.mainNotificationDot.getDrawable().setAlpha((int) (255 * (1 - slideOffset)));
		this.mainNotificationNumber.setTextColor(Color.argb((int) (255 * (1 - slideOffset)), 255, 255, 255));
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// An activity that resumes with the flyout open has it snapped shut without animation.
		if (open) {
			resetFlyOut();
		}
		BeaconNotifier.showWaiting(this);
		updateNotificationBadge();
		menuManager.updateMenuSelection();
	}

	public void updateNotificationBadge() {
		ApplicationManager appManager = (ApplicationManager) getApplicationContext();

		// Show notification in actionbar
		if (appManager.getNotificationCount() != 0) {
			mainNotificationContainer.setVisibility(View.VISIBLE);
			mainNotificationNumber.setText(String.valueOf(appManager.getNotifications().size()));
		} else {
			mainNotificationContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is handled in order: first the flyout, then the drawer, then normal back
		// navigation.
		if(this.isOpen()) {
			this.closeFlyOut();
		} else if(menuManager.isDrawerOpen()) {
			menuManager.postCloseDrawers();
		} else  {
			// The count is read before super.onBackPressed, which pops the fragment back stack.
			// Only a press with no fragment to pop reaches manageBackStack.
			int count = this.getSupportFragmentManager().getBackStackEntryCount();
			super.onBackPressed();
			Log.d(TAG, "count is  " + count);
			if (count == 0) {
				menuManager.manageBackStack();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded to the drawer manager after the default handling.
		menuManager.onActivityResult(requestCode, resultCode, data);
	}
}
