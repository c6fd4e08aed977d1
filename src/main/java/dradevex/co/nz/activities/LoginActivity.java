/*
 * Shows the email sign-in screen with localised labels, a hidden forgotten-password panel, and
 * buttons that start Facebook login or registration as child activities. Sign-in and password
 * reset post forms through RequestManager, handing this activity to listener classes that call
 * back into it, for example onAuthenticated, which sends a second, bearer-authorised request for
 * the user's metadata. One progress dialog field is shared by every flow that starts work. Child
 * results return through onActivityResult, which passes a logged_in flag to this activity's own
 * caller and then finishes.
 */
package dradevex.co.nz.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import nz.co.cera.R;

import dradevex.co.nz.animation.ViewShowListener;
import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.models.Authentication;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.AuthGetRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.utils.AppUtils;
import dradevex.co.nz.utils.KeyboardUtils;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;

/**
 * Used to show login and register options for the user.
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Shared by Facebook login, email login and password reset; each start replaces the reference.
	 * It is package-private, so the listener classes in this package, which are given this
	 * activity, can reach it.
	 */
	ProgressDialog progressDialog;

	private EditText emailEdit;

	private EditText passwordEdit;

	EditText forgottenEmailEdit;

	RelativeLayout forgottenPasswordContainer;

	TextView forgottenPasswordLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setLabelTexts and initViews, because both look up views
		// with findViewById and would get null without it.
		setContentView(R.layout.activity_login);
		super.setScreenName("activity_login_email");
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionBarTitle(StringResourceLookup.getString(this.getString(R.string.sign_in)));
		setLabelTexts();
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
                case android.R.id.home:
					// Finishing here sets no result, so the caller sees the activity's default
					// cancelled result.
					this.finishActivity();
					return true;
				default:
					return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Sets contents of necessary views from localised strings.
	 */
	private void initViews() {
		emailEdit = (EditText) findViewById(R.id.email_edit);
		emailEdit.setHint(StringResourceLookup.getString(this.getString(R.string.email_field_placeholder)));
		forgottenEmailEdit = (EditText) findViewById(R.id.email_forgotten_edit);
		forgottenEmailEdit.setHint(StringResourceLookup.getString(this.getString(R.string.email_field_placeholder)));
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		passwordEdit.setHint(StringResourceLookup.getString(this.getString(R.string.password_field_placeholder_lower)));
		// The typeface is reset to the default and masking is applied in code, so the password
		// field hides its characters while matching the other fields' font.
		passwordEdit.setTypeface(Typeface.DEFAULT);
		passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
		Button signIn = (Button) findViewById(R.id.sign_in_button);
		signIn.setText(StringResourceLookup.getString(this.getString(R.string.common_signin_button_text)));
		signIn.setOnClickListener(this);
		Button facebook = (Button) findViewById(R.id.facebook_button);
		facebook.setText(StringResourceLookup.getString(this.getString(R.string.facebook_connect)));
		facebook.setOnClickListener(this);
		Button register = (Button) findViewById(R.id.register_button);
		register.setText(StringResourceLookup.getString(this.getString(R.string.register_title)));
		register.setOnClickListener(this);
		Button resetPassword = (Button) findViewById(R.id.reset_password_button);
		resetPassword.setText(StringResourceLookup.getString(this.getString(R.string.reset_password)));
		resetPassword.setOnClickListener(this);
		
		// For size categories of 2 or less, as returned by UiUtils, the Facebook and register
		// buttons drop to 15sp text.
		if(UiUtils.getScreenSizeCategory(this) <= 2) {
			facebook.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}

		forgottenPasswordContainer = (RelativeLayout) findViewById(R.id.forgotten_password_hidden_container);
		forgottenPasswordLink = (TextView) findViewById(R.id.forgotten_password);
		forgottenPasswordLink.setOnClickListener(this);
	}

	/**
	 * Sets contents of necessary labels texts from localised strings..
	 */
	private void setLabelTexts() {
		TextView emailText = (TextView) findViewById(R.id.email_text);
		TextView emailForgottenText = (TextView) findViewById(R.id.email_forgotten_text);
		TextView passwordText = (TextView) findViewById(R.id.password_text);
		TextView forgottenPassword = (TextView) findViewById(R.id.forgotten_password);
		TextView noAccount = (TextView) findViewById(R.id.no_account);
		TextView orText = (TextView) findViewById(R.id.or_text);
		TextView forgottenPasswordHintText = (TextView) findViewById(R.id.forgotten_password_hint);
		emailText.setText(StringResourceLookup.getString(this.getString(R.string.email_label_text)));
		emailForgottenText.setText(StringResourceLookup.getString(this.getString(R.string.email_label_text)));
		passwordText.setText(StringResourceLookup.getString(this.getString(R.string.password_label_text)));
		noAccount.setText(StringResourceLookup.getString(this.getString(R.string.no_account)));
		orText.setText(StringResourceLookup.getString(this.getString(R.string.or)));
		forgottenPasswordHintText.setText(StringResourceLookup.getString(this.getString(R.string.forgot_password_hint)));
		forgottenPassword.setText(StringResourceLookup.getString(this.getString(R.string.forgotten_password)));
	}

	/**
	 * Starts new activity that is responsible for facebook-related login activities.
	 */
	private void startFacebookLogin() {
		// The dialog stays up while the child activity runs; onActivityResult dismisses it when
		// request code 100 comes back.
		progressDialog = ProgressDialog.show(this, "", StringResourceLookup.getString(this.getString(R.string.login_in)));

		Intent intent = new Intent(this, FacebookLoginActivity.class);
		// Request code 100 marks Facebook login and 101 marks registration; onActivityResult tells
		// the two apart only by these numbers.
		startActivityForResult(intent, 100);
	}

	/**
	 * Starts a new activity that is responsible for letting the user register.
	 */
	private void startRegister() {
	    Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 101);
	}

	/**
	 * Attemps a login by connecting to the server and trying to authenticate the user.
	 */
	private void attemptLogin() {
		String email = emailEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		// Both fields must be non-empty. Otherwise the method returns with no dialog, message or
		// request. A value of only spaces still counts as filled in.
		if (!email.equals("") && !password.equals("")) {
			progressDialog = ProgressDialog.show(this, "", StringResourceLookup.getString(this.getString(R.string.login_in)));

			FormParams params = new FormParams();
			// This is an OAuth-style form post with the grant type "dradevex". The credentials are
			// read again from the edit fields.
			params.addParam("grant_type", "dradevex");
			params.addParam("username", emailEdit.getText().toString());
			params.addParam("password", passwordEdit.getText().toString());
			 
			// The form goes to API_URL plus "oauth". SignInErrorListener handles a failure and
			// LoginSuccessListener a success, and the request is tagged with this class's TAG.
			PostFormRequest loginRequest = new PostFormRequest(AppConstants.API_URL + "oauth", new SignInErrorListener(this), new LoginSuccessListener(this), params);
			RequestManager.getInstance().add(loginRequest, TAG, null);
		}
	}

	/**
	 * Fetches authentication information and metadata from server after successfully authenticating the user.
	 * 
	 * @param auth
	 */
	final void onAuthenticated(Authentication auth) {
		KeyboardUtils.hideKeyboard(this);
		// Load authentication info and additional meta data
		try {
			// The URL batches the user, like and product ids from the authentication. If encoding
			// fails, only a stack trace is printed and no request is sent, although the keyboard
			// has already been hidden.
			String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL, auth.getUser(), auth.getLike(), auth.getProduct());
			// The access token is sent with the "Bearer" scheme, and AuthenticationSaveListener
			// receives the original Authentication object so it can be stored together with the
			// fetched info.
			AuthGetRequest authInfoRequest = new AuthGetRequest(url, new LoginErrorListener(this), new AuthenticationSaveListener(this, auth), "Bearer", auth.getAccessToken());
			RequestManager.getInstance().add(authInfoRequest, TAG, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes this activity.
	 */
	final void finishActivity() {
		finish();
	}

	/**
	 * Handles results of the Facebook login and register activities.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other request codes are ignored. The dismiss runs for both codes, and the
		// null check covers the register path, which never opens a dialog itself.
		if (requestCode == 100 || requestCode == 101) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The child's logged_in flag is copied on, so a registration that returns OK with
			// logged_in true ends this screen with RESULT_OK and true; if the extra is missing,
			// false is passed.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				intent.putExtra("logged_in", data.getBooleanExtra("logged_in", false));
				setResult(RESULT_OK, intent);
				finishActivity();
			} else if (requestCode == 100) {
				// Login not OK, show error dialog for failed Fb Login
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle(StringResourceLookup.getString(this.getString(R.string.error))).setMessage(StringResourceLookup.getString(getString(R.string.connection_problem))).setCancelable(true).show();
			}
		}
	}

	/**
	 * User has clicked on a button that needs further actions (login, register, facebook connect etc.) - 
	 * start that action.
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sign_in_button:
			// Login, password reset and Facebook login check the network first and show the
			// connection error instead; register starts its activity with no check.
			if (AppUtils.isNetworkAvailable(this)) {
				attemptLogin();
			} else {
				showConnectionError();
			}
			break;
		case R.id.forgotten_password:
			Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			fadeIn.setAnimationListener(new ViewShowListener(forgottenPasswordContainer));
			forgottenPasswordContainer.startAnimation(fadeIn);
			// The link's listener is removed after the tap, so the container stays shown until a
			// reset succeeds and ResetPasswordListener hides it and re-arms the link.
			forgottenPasswordLink.setOnClickListener(null);
			break;
		case R.id.reset_password_button:
			if (AppUtils.isNetworkAvailable(this)) {
				requestPasswordReset();
			} else {
				showConnectionError();
			}
			break;			
		case R.id.facebook_button:
			if (AppUtils.isNetworkAvailable(this)) {
				startFacebookLogin();
			} else {
				showConnectionError();
			}
			break;
		case R.id.register_button:
			startRegister();
			break;
		}
	}

	/**
	 * Attemps a password reset on current email.
	 */
	private void requestPasswordReset() {
		// An empty reset email shows a dialog and sends nothing. Any other text, spaces included,
		// is posted as the email parameter.
		if (forgottenEmailEdit.getText().toString().equals("")) {
			showMissingEmailError();
		} else {
			progressDialog = ProgressDialog.show(this, "", StringResourceLookup.getString(this.getString(R.string.resetting_password)));
			FormParams params = new FormParams();
			params.addParam("email", forgottenEmailEdit.getText().toString());
			
			// ErrorDialogListener handles a failed reset and ResetPasswordListener a successful
			// one; both receive this activity so they can dismiss the shared progress dialog.
			PostFormRequest request = new PostFormRequest(AppConstants.API_URL + "user/forgot-password", new ErrorDialogListener(this), new ResetPasswordListener(this), params);
			RequestManager.getInstance().add(request, TAG, null);
		}
	}

	/**
	 * Shows dialog indicating that email textfield was empty when a password reset was attempted.
	 */
	private void showMissingEmailError() {
		// The dialog can be cancelled, and its positive button is wired to LoginDialogOkListener
		// with this activity.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(StringResourceLookup.getString(this.getString(R.string.alert_missing_email))).setCancelable(true)
				.setPositiveButton(android.R.string.yes, new LoginDialogOkListener(this)).show();
	}

	/**
	 * Shows default "There was a problem connecting" error.
	 */
	final void showConnectionError() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(StringResourceLookup.getString(this.getString(R.string.error)))
				.setMessage(StringResourceLookup.getString(this.getString(R.string.connection_problem))).setCancelable(true).show();
		// The message view can be found only after show() has built the dialog, so the centring
		// has to come after it.
		TextView textView = (TextView) dialog.findViewById(android.R.id.message);
		textView.setGravity(Gravity.CENTER);
	}
}
