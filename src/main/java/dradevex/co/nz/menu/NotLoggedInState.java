/*
 * Builds the drawer content shown while no user is signed in: it inflates a login layout, fills
 * its texts through StringResourceLookup, and makes the logo and buttons smaller on screen-size
 * categories of 2 or less. Its three buttons start the login, Facebook login or registration
 * activity for a result. The hosting activity forwards results to onActivityResult, which asks the
 * DrawerManager to switch to MenuState once a login succeeds. Facebook login starts only when a
 * network is available; otherwise an error dialog is shown instead.
 */
package dradevex.co.nz.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.activities.FacebookLoginActivity;
import dradevex.co.nz.activities.LoginActivity;
import dradevex.co.nz.activities.RegisterActivity;
import dradevex.co.nz.auth.DrawerHost;
import dradevex.co.nz.manager.DrawerManager;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;

public class NotLoggedInState implements View.OnClickListener, DrawerHost {
	/**
	 * onClick passes these request codes to startActivityForResult, and onActivityResult reacts
	 * only to these three, so results for any other code are ignored here.
	 */
	public static final int LOGIN_CODE = 102;
	public static final int REGISTER_CODE = 101;
	public static final int FACEBOOK_LOGIN_CODE = 100;
	private static final String TAG = NotLoggedInState.class.getSimpleName();
	private final ActionBarActivity mActivity;
	private final DrawerLayout mDrawerLayout;
	private final View mView;
	private final DrawerManager mNavigationDrawerManager;

	public NotLoggedInState(final ActionBarActivity activity, final DrawerLayout drawerLayout,
			final DrawerManager navigationDrawerManager) {
		mActivity = activity;
		mDrawerLayout = drawerLayout;
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mView = inflater.inflate(R.layout.activity_main_login, null);
		int category = UiUtils.getScreenSizeCategory(activity);
		// At category 2 or below the logo height becomes 100 dp, converted to pixels by dpToPx so
		// it scales with screen density.
		if (category <= 2) {
			// smaller logo on small screens
			int imageHeight = (int) UiUtils.dpToPx(mActivity, 100);
			ImageView sideLogo = ((ImageView) mView.findViewById(R.id.side_menu_header_logo));
			ViewGroup.LayoutParams layoutParams = sideLogo.getLayoutParams();
			layoutParams.height = imageHeight;
		}

		mNavigationDrawerManager = navigationDrawerManager;

		// Both helpers look up views inside mView, so they can only run after the layout has been
		// inflated above.
		setupText();
		initActions();
	}

	private void initActions() {
		Button facebookButton = (Button) mView.findViewById(R.id.facebook_connect);
		facebookButton.setText(StringResourceLookup.getString(mActivity.getResources().getString(
				R.string.facebook_connect)));
		facebookButton.setOnClickListener(this);
		Button registerButton = (Button) mView.findViewById(R.id.register_email);
		registerButton.setText(StringResourceLookup.getString(mActivity.getResources().getString(
				R.string.email_register)));
		registerButton.setOnClickListener(this);
		Button signInButton = (Button) mView.findViewById(R.id.sign_in_button);
		signInButton.setText(StringResourceLookup
				.getString(mActivity.getResources().getString(R.string.sign_in)));
		signInButton.setOnClickListener(this);
		// This is the same screen test as in the constructor: on category 2 or below the text
		// shrinks to 15 sp, the text gets 20 dp top and 10 dp bottom padding, and the Facebook
		// button gets a 20 dp top margin. The cast means the button's parent in the layout has to
		// be a RelativeLayout.
		final int screenSizeCategory = UiUtils.getScreenSizeCategory(mActivity);
		if (screenSizeCategory <= 2) {
			facebookButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			registerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			signInButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			TextView alreadyRegisterText = (TextView) mView.findViewById(R.id.already_register_text);
			alreadyRegisterText.setPadding(0, (int) UiUtils
					.dpToPx(mActivity, 20), 0, (int) UiUtils.dpToPx(mActivity, 10));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) facebookButton
					.getLayoutParams();
			layoutParams.setMargins(0, (int) UiUtils.dpToPx(mActivity, 20), 0, 0);
		}
	}

	/**
	 * Each text is first read from resources and then passed through
	 * StringResourceLookup.getString, which is the same two-step lookup the button labels use.
	 */
	private void setupText() {
		TextView storyLoginDescription = (TextView) mView.findViewById(R.id.story_login_description);
		TextView orText = (TextView) mView.findViewById(R.id.or_text);
		TextView alreadyRegisteredText = (TextView) mView.findViewById(R.id.already_register_text);
		TextView takeTourText = (TextView) mView.findViewById(R.id.take_tour);

		storyLoginDescription.setText(StringResourceLookup.getString(mActivity.getResources()
				.getString(R.string.story_login_description)));
		orText.setText(StringResourceLookup.getString(mActivity.getResources().getString(
				R.string.or)));
		alreadyRegisteredText.setText(StringResourceLookup.getString(mActivity.getResources()
				.getString(R.string.already_registered)));
		takeTourText.setText(StringResourceLookup.getString(mActivity.getResources().getString(
				R.string.take_tour)));
	}

	@Override
	public void onDrawerOpened(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result counts only when the request code is one of the three above and the result is
		// RESULT_OK. A missing "logged_in" extra defaults to false, so the drawer stays in this
		// state.
		if ((requestCode == FACEBOOK_LOGIN_CODE || requestCode == LOGIN_CODE || requestCode == REGISTER_CODE)
				&& resultCode == Activity.RESULT_OK) {
			if (data.getBooleanExtra("logged_in", false)) {

				try {
					// Any exception from the switch is only logged, and the drawer keeps showing
					// this state.
					mNavigationDrawerManager.switchState(MenuState.class.getName(), true, true, true);
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
				}

			}
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	public CharSequence getTitle() {
		return mActivity.getTitle();
	}

	@Override
	public void onClick(View v) {
		// The handler is chosen by view id. Clicks from views other than the three buttons fall
		// through to the default case and do nothing.
		switch (v.getId()) {
		case R.id.sign_in_button:
			Intent loginIntent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivityForResult(loginIntent, LOGIN_CODE);
			break;
		case R.id.facebook_connect:
			// Facebook login is started only when a network is available. Without one, the user
			// sees the error dialog and no activity starts.
			if (AppUtils.isNetworkAvailable(mActivity)) {
				Intent facebookLoginIntent = new Intent(mActivity, FacebookLoginActivity.class);
				mActivity.startActivityForResult(facebookLoginIntent, FACEBOOK_LOGIN_CODE);
			} else
				checkConnectionError();
			break;
		case R.id.register_email:
			Intent registerIntent = new Intent(mActivity, RegisterActivity.class);
			mActivity.startActivityForResult(registerIntent, REGISTER_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog's title and message views exist only after show(), so the message gets centred
	 * after the call.
	 */
	private void checkConnectionError() {
		AlertDialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(
						StringResourceLookup.getString(mActivity.getResources().getString(
								R.string.error)))
				.setMessage(
						StringResourceLookup.getString(mActivity.getResources().getString(
								R.string.connection_problem))).setCancelable(true).show();
		((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
