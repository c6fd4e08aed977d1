/*
 * Runs the account registration form. onCreate prepares the country list dialog, starts an
 * InitPollTask on a Timer, requests the agreements and the country list, then sets up the views
 * and buttons. submitRegistration posts the form to the "user" endpoint; validation failures come
 * back through onRequestError, which builds a message and flashes the fields named in the
 * response. authenticate posts the same email and password to the "oauth" endpoint. Results arrive
 * through separate listener classes that call back into these package-private methods, and
 * onDestroy cancels the Timer.
 */
package dradevex.co.nz.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Timer;

import nz.co.cera.R;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.constants.AppConstants;
import dradevex.co.nz.dialogs.ListDialog;
import dradevex.co.nz.location.CountryLocator;
import dradevex.co.nz.models.Country;
import dradevex.co.nz.models.TermsOfUse;
import dradevex.co.nz.network.LoggingStringRequest;
import dradevex.co.nz.network.PostFormRequest;
import dradevex.co.nz.network.params.FormParams;
import dradevex.co.nz.network.params.UrlBatcher;
import dradevex.co.nz.network.params.UrlBuilder;
import dradevex.co.nz.manager.RequestManager;
import dradevex.co.nz.utils.KeyboardUtils;
import dradevex.co.nz.utils.StringResourceLookup;

public class RegisterActivity extends AlertDialogActivity {
	
	//screen labels
	private EditText firstNameEdit, lastNameEdit, emailEdit;
	TextView countryText, birthdayText;
	EditText passwordEdit, confirmEdit;
	RadioButton maleRadio, femaleRadio;
	/**
	 * submitRegistration sends whatever this holds, so an empty string means no gender was set.
	 */
	String gender = "";
	
	String countryCode;
	
	//country dialog spinner
	ArrayList<String> countryNames;
	ListDialog countryDialog;
	ArrayAdapter<String> countryAdapter;
	
	boolean termsLoaded, countriesLoaded;
	
	ProgressDialog progressDialog;
	
	TermsOfUse termsOfUse, privacyPolicy;
	Country[] countries;
	Country selectedCountry;
	AlertDialog errorDialog;
	
	Timer timer;
	
	int maxBirthYear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		super.setScreenName("activity_register");
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionBarTitle(StringResourceLookup.getString(getString(R.string.register_title)));
		
		countryNames = new ArrayList<String>();
		// The adapter wraps countryNames itself, so filling that list and calling
		// notifyDataSetChanged, as populateCountries does, updates the dialog without a new
		// adapter.
		countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, countryNames);
		countryDialog = new ListDialog(this);
		countryDialog.setTitle(StringResourceLookup.getString(getResources().getString(R.string.register_countries)));
		countryDialog.setAdapter(countryAdapter);
		countryDialog.setOnItemClickListener(new RegisterSpinnerItemClickListener(this));
		
		timer = new Timer();
		// First run at 0 ms, then every 2000 ms on the Timer's own background thread; it keeps
		// running until onDestroy cancels the Timer.
		timer.schedule(new InitPollTask(this), 0, 2000);
		
		// The requests are queued before initViews runs.
		fetchAgreements();
		fetchCountries();
		
		initViews();
		setupButtons();
	}

	private void initViews() {
		
		TextView description = (TextView)findViewById(R.id.register_description);
		TextView firstNameLabel = (TextView)findViewById(R.id.first_name_label);
		TextView lastNameLabel = (TextView)findViewById(R.id.last_name_label);
		TextView emailLabel = (TextView)findViewById(R.id.email_label);
		TextView passwordLabel = (TextView)findViewById(R.id.password_label);
		TextView confirmLabel = (TextView)findViewById(R.id.confirm_label);
		TextView genderLabel = (TextView)findViewById(R.id.gender_label);
		TextView dobLabel = (TextView)findViewById(R.id.birthday_label);
		TextView countryLabel = (TextView)findViewById(R.id.country_label);
		
		description.setText(StringResourceLookup.getString(getString(R.string.register_description)));
		firstNameLabel.setText(StringResourceLookup.getString(getString(R.string.first_name_label_text)));
		lastNameLabel.setText(StringResourceLookup.getString(getString(R.string.last_name_label_text)));
		emailLabel.setText(StringResourceLookup.getString(getString(R.string.email_label_text)));
		passwordLabel.setText(StringResourceLookup.getString(getString(R.string.password_label_text)));
		confirmLabel.setText(StringResourceLookup.getString(getString(R.string.password_confirm_label_text)));
		genderLabel.setText(StringResourceLookup.getString(getString(R.string.gender_label_text)));
		dobLabel.setText(StringResourceLookup.getString(getString(R.string.date_of_birth_label_text)));
		countryLabel.setText(StringResourceLookup.getString(getString(R.string.country_label_text)));
		
		countryText = (TextView)findViewById(R.id.country_text);
		birthdayText = (TextView)findViewById(R.id.birthday_text);
		
		firstNameEdit = (EditText)findViewById(R.id.first_name_edit);
		lastNameEdit = (EditText)findViewById(R.id.last_name_edit);
		emailEdit = (EditText)findViewById(R.id.email_edit);
		passwordEdit = (EditText)findViewById(R.id.password_edit);
		confirmEdit = (EditText)findViewById(R.id.confirm_edit);
		
		maleRadio = (RadioButton)findViewById(R.id.male_radio);
		femaleRadio = (RadioButton)findViewById(R.id.female_radio);
		
		firstNameEdit.setHint(StringResourceLookup.getString(getString(R.string.first_name_field_placeholder)));
		lastNameEdit.setHint(StringResourceLookup.getString(getString(R.string.last_name_field_placeholder)));
		emailEdit.setHint(StringResourceLookup.getString(getString(R.string.email_field_placeholder)));
		passwordEdit.setHint(StringResourceLookup.getString(getString(R.string.password_field_placeholder_upper)));
		confirmEdit.setHint(StringResourceLookup.getString(getString(R.string.password_confirm_field_placeholder)));
		
		passwordEdit.setTypeface(Typeface.DEFAULT);
		passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
		confirmEdit.setTypeface(Typeface.DEFAULT);
		confirmEdit.setTransformationMethod(new PasswordTransformationMethod());
		
		maleRadio.setText(StringResourceLookup.getString(getString(R.string.gender_option_male)));
		femaleRadio.setText(StringResourceLookup.getString(getString(R.string.gender_option_female)));
		
		// Starts empty and is sent as the "country" parameter.
		countryCode = "";
		
		// Upper bound for the birth year, set to 13 below the current year: a current year Y gives
		// Y − 13.
		maxBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 13;
	}

	private void setupButtons() {
		//error dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Built with an empty title; onRequestError sets the title and message each time before
		// showing this one reused dialog.
		builder.setTitle("");
		builder
			.setCancelable(false)
			.setPositiveButton(StringResourceLookup.getString(getString(R.string.alert_dialog_ok)),  new NoOpDialogClickListener(this));
		errorDialog = builder.create();
		
		TextView button = (TextView)findViewById(R.id.birthday_button);
		button.setText(StringResourceLookup.getString(getString(R.string.select_button_text)));
		button.setOnClickListener(new YearPickerClickListener(this));
		
		button = (TextView)findViewById(R.id.country_button);
		button.setText(StringResourceLookup.getString(getString(R.string.select_button_text)));
		button.setOnClickListener(new ShowDialogClickListener(this));
		
		RadioGroup radioGroup = (RadioGroup)findViewById(R.id.gender_radio);
		radioGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
		Button registerButton = (Button)findViewById(R.id.sign_in_button);
		registerButton.setText(StringResourceLookup.getString(getString(R.string.register_button_text_idle)));
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		TextView link = (TextView)findViewById(R.id.dradevex_policy_text);
		link.setMovementMethod(LinkMovementMethod.getInstance());
		// register_terms_text is a format string whose two placeholders take the two link texts;
		// the result is parsed as HTML, and LinkMovementMethod makes its anchors tappable.
		link.setText(
				Html
				.fromHtml(
						String
						.format(
								StringResourceLookup.getString(getString(R.string.register_terms_text)),
								StringResourceLookup.getString(getString(R.string.terms_of_use_link_text)),
								StringResourceLookup.getString(getString(R.string.privacy_policy_link_text)))));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // The caller receives RESULT_CANCELED when the user leaves by the home button.
	            setResult(Activity.RESULT_CANCELED);
	            this.finish();
	        	break;
	        default:
	        	res = super.onOptionsItemSelected(item);
	    }
	    return res;
	}
	
	///////////////////////////////////////////////////////////
	//registration methods
	///////////////////////////////////////////////////////////
	final void submitRegistration() {
		// Each field is sent exactly as typed; "passwordVerify" carries the confirmation so the
		// two password values are compared server-side, and "dob" is the birthday text, which
		// onDialogResult fills with a year.
		FormParams params = new FormParams();
		params.put("email", emailEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		params.put("passwordVerify", confirmEdit.getText().toString());
		params.put("first_name", firstNameEdit.getText().toString());
		params.put("last_name", lastNameEdit.getText().toString());
		params.put("country", countryCode);
		params.put("dob", birthdayText.getText().toString());
		params.put("gender", gender);
		
		PostFormRequest req = new PostFormRequest(
				AppConstants.API_URL + "user", 
				new RegisterUserErrorListener(this), 
				new RegisterResponseListener(this), 
				params);
		// All requests from this screen are queued under the tag "RegisterActivity".
		RequestManager.getInstance().addRequest(req, "RegisterActivity", null);
	}

	final void onRequestError(String response) {
		String message = "";
		try {
			// Expects {"validation_messages":{field:{rule:message,…},…}}. For
			// {"email":{"a":"x","callbackValue":"y"},"dob":{"b":"z"}} the message holds y and z,
			// one per line, in the order the key iterators give. A JSONException stops parsing and
			// keeps whatever message was built so far.
			JSONObject json = new JSONObject(response);
			JSONObject messageObject = new JSONObject(json.getJSONObject("validation_messages").toString());
			Iterator keys = messageObject.keys();
			JSONObject item;
			while (keys.hasNext()) {
				String key = (String)keys.next();
				item = (JSONObject)messageObject.get(key);
				
				Iterator itemChildren = item.keys();
				while (itemChildren.hasNext()) {
					String field = (String)itemChildren.next();
					// for the email field only the callbackValue message is shown
					if (key.equals("email")) {
						if (field.equals("callbackValue")) {
							message += (String)item.get(field) + "\n";
						}
					} else {
						message += (String)item.get(field) + "\n";
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RelativeLayout highlight = null;
		ArrayList<RelativeLayout> fieldsToHighlight = new ArrayList<RelativeLayout>();
		// Highlighting matches field names as plain substrings of the raw response, independent of
		// the parse above, so a field name appearing anywhere in the text triggers its highlight.
		if (response.contains("email")) {
			highlight = (RelativeLayout)findViewById(R.id.email_container);
			fieldsToHighlight.add(highlight);
		} 
		if (response.contains("dob")) {
			highlight = (RelativeLayout)findViewById(R.id.birthday_container);
			fieldsToHighlight.add(highlight);
		} 
		if (response.contains("first_name")) {
			highlight = (RelativeLayout)findViewById(R.id.first_name_container);
			fieldsToHighlight.add(highlight);
		} 
		if (response.contains("last_name")) {
			highlight = (RelativeLayout)findViewById(R.id.last_name_container);
			fieldsToHighlight.add(highlight);
		} 
		if (response.contains("country")) {
			highlight = (RelativeLayout)findViewById(R.id.country_container);
			fieldsToHighlight.add(highlight);
		} 
		if (response.contains("gender")) {
			highlight = (RelativeLayout)findViewById(R.id.gender_container);
			fieldsToHighlight.add(highlight);
		}
		// highlight is non-null only if at least one field name matched; with no match nothing is
		// flashed and no dialog appears, even when a message was built.
		if (highlight != null) {
			for (int i = 0; i < fieldsToHighlight.size(); i++) {
				highlightField(fieldsToHighlight.get(i));
			}
			// Drops the newline appended after the last message.
			if (message.endsWith("\n")) {
				message = message.substring(0, message.length() - 1);
			}
			if (!TextUtils.isEmpty(message)) {
				//show dialog
				errorDialog.setTitle("Registration Error");
				errorDialog.setMessage(message);
				errorDialog.show();
				// The message view is looked up after show(), once the dialog's views exist, so
				// its text can be centred.
				TextView messageText = (TextView) errorDialog.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
			}
		}
	}
	
	private void highlightField(RelativeLayout layout) {
		// Fades the background from white to red over 400 ms; one REVERSE repeat plays it back to
		// white, 800 ms in all. ArgbEvaluator blends each colour channel rather than the packed
		// int as one number.
		ValueAnimator bgAnim = ObjectAnimator.ofInt(layout, "backgroundColor", Color.WHITE, Color.RED);
		bgAnim.setEvaluator(new ArgbEvaluator());
		bgAnim.setDuration(400);
		bgAnim.setRepeatCount(1);
		bgAnim.setRepeatMode(ObjectAnimator.REVERSE);
		bgAnim.start();
	}

	///////////////////////////////////////////////////////////
	//authentication after registration methods
	///////////////////////////////////////////////////////////
	final void authenticate() {
		// Logs in with the email as username and the password from the form, so the fields must
		// still hold what was registered.
		KeyboardUtils.hideKeyboard(this);
		FormParams params = new FormParams();
		params.put("grant_type", "dradevex");
		params.put("username", emailEdit.getText().toString());
		params.put("password", passwordEdit.getText().toString());
		PostFormRequest req = new PostFormRequest(
				AppConstants.API_URL + "oauth", 
				new RegisterErrorListener(this), 
				new RegisterAuthenticationListener(this), 
				params);
		RequestManager.getInstance().addRequest(req, "RegisterActivity", null);
	}	
	
	///////////////////////////////////////////////////////////
	//GET terms of use and privacy policy
	///////////////////////////////////////////////////////////
	final void fetchAgreements() {
		UrlBuilder termsUrl;
		try {
			// Both agreement URLs are folded by UrlBatcher into a single request; the response
			// listener keeps both builders.
			termsUrl = new UrlBuilder(AppConstants.API_URL + "agreement/terms_of_use");
			UrlBuilder privacyUrl = new UrlBuilder(AppConstants.API_URL + "agreement/privacy_policy");
			String url = UrlBatcher.getInstance().buildIdsUrl(AppConstants.API_URL, termsUrl.buildUrl(), privacyUrl.buildUrl());
			
			LoggingStringRequest req = new LoggingStringRequest(
				this, 
				url, 
				new TermsResponseListener(this, termsUrl, privacyUrl), 
				new TermsErrorListener(this));
			
			RequestManager.getInstance().addRequest(req, "RegisterActivity", null);
		} catch (UnsupportedEncodingException e) {
			// If the URLs cannot be encoded, the stack trace is printed and no agreements request
			// is sent.
			e.printStackTrace();
		}
    }
	
	///////////////////////////////////////////////////////////
	//GET countries
	///////////////////////////////////////////////////////////
	final void fetchCountries() {
		// Fetches the country list from "geo/country"; CountriesResponseListener handles success
		// and CountriesRetryErrorListener handles failure.
		LoggingStringRequest req = new LoggingStringRequest(this, 
				AppConstants.API_URL + "geo/country",
				new CountriesResponseListener(this), 
				new CountriesRetryErrorListener(this));
		RequestManager.getInstance().addRequest(req, "RegisterActivity", null);
	}
	
	///////////////////////////////////////////////////////////
	// DatePickerDialog Listener
	///////////////////////////////////////////////////////////
	private DatePickerDialog.OnDateSetListener birthYearListener = new BirthYearListener(this);
	
	@Override
	public void onDialogResult(int requestCode, Bundle arguments) {
		// Request code 101 carries the chosen year under "result"; getInt gives 0 when the key is
		// absent. The year becomes the birthday text that is sent as "dob".
		if (requestCode == 101) {
			if (arguments != null) {
				int choice = arguments.getInt("result");
				birthdayText.setText(Integer.toString(choice));
			}
		}
	}

	@Override
	public void onDialogDismiss(int requestCode, Bundle arguments) {
		
	}

	///////////////////////////////////////////////////////////
	// Country selection
	///////////////////////////////////////////////////////////
	 
	final void populateCountries() {
		// Refreshes the dialog's list from countryNames, then starts location lookup through
		// showCountrySelection.
		countryAdapter.notifyDataSetChanged();
		showCountrySelection();
	}

	final void showCountrySelection() {
		CountryLocator locator = new CountryLocator();
		locator.locate(this, new CountrySelectionListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further InitPollTask runs.
		timer.cancel();
	}
}
