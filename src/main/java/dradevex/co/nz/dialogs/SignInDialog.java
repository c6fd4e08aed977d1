/*
 * Shows a sign-in prompt without a title bar. Its headline depends on why sign-in is needed, and
 * it offers buttons for Facebook, email registration and sign-in. newInstance stores the reason in
 * the fragment arguments. onCreateView inflates the layout and sets the texts through
 * StringResourceLookup. onClick starts the matching activity for a result on the host activity and
 * then dismisses the dialog.
 */
package dradevex.co.nz.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.activities.FacebookLoginActivity;
import dradevex.co.nz.activities.LoginActivity;
import dradevex.co.nz.activities.RegisterActivity;
import dradevex.co.nz.utils.StringResourceLookup;

public class SignInDialog extends DialogFragment implements View.OnClickListener {

	private static final String TAG = SignInDialog.class.getSimpleName();

	/**
	 * Create a new instance of the fragment specifying the message to be displayed.
	 *
	 * @param type The reason the user is being asked to sign in.
	 * @return A populated instance of this class
	 */
	public static SignInDialog newInstance(String type) {
		SignInDialog f = new SignInDialog();

		// Supply message input as an argument.
		Bundle args = new Bundle();
		// bindMessages reads the "type" key back; the values it acts on are "like", "product" and
		// "comment".
		args.putString("type", type);
		f.setArguments(args);

		return f;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout to use as dialog or embedded fragment
		super.onCreateView(inflater, container, savedInstanceState);

		// The title feature must be removed here, before the dialog's content is set. The fragment
		// must be shown as a dialog, because getDialog() returns null when the fragment is
		// embedded.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		final RelativeLayout root = (RelativeLayout) inflater.inflate(
				R.layout.fragment_sign_in_modal, container, false);
		bindMessages(root);
		bindButtons(root);

		return root;
	}

	private void bindButtons(RelativeLayout root) {
		final Button facebookConnect = (Button)
				root.findViewById(R.id.facebook_connect);
		// Each label is read from a string resource and passed through StringResourceLookup, whose
		// result becomes the button text. Every button uses this fragment as its click listener.
		facebookConnect.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.facebook_connect)));
		facebookConnect.setOnClickListener(this);

		final Button emailRegister = (Button)
				root.findViewById(R.id.register_email);
		emailRegister.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.email_register)));
		emailRegister.setOnClickListener(this);

		final Button signInButton = (Button)
				root.findViewById(R.id.sign_in_button);
		signInButton.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.sign_in)));
		signInButton.setOnClickListener(this);
	}

	private void bindMessages(RelativeLayout root) {
		final TextView loginToText = (TextView)
				root.findViewById(R.id.login_to_like_text);
		final TextView orText = (TextView)
				root.findViewById(R.id.or_text);
		final TextView alreadyRegisteredText = (TextView)
				root.findViewById(R.id.already_register_text);
		// Precondition: "type" must not be null, or equals throws NullPointerException. Any value
		// other than like, product or comment leaves the headline as the layout defines it.
		if(getArguments().getString("type").equals("like")) {
			loginToText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.signin_to_like)));
		}
		else if(getArguments().getString("type").equals("product")) {
			loginToText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.signin_to_purchase)));
		}
		else if(getArguments().getString("type").equals("comment")) {
			loginToText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.signin_to_comment)));
		}

		// These two labels are set the same way for every type.
		orText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.or)));
		alreadyRegisteredText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.already_registered)));
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id to one of the three buttons wired in bindButtons.
		switch(v.getId()) {
			case R.id.facebook_connect:
				Intent facebookIntent = new Intent(getActivity(), FacebookLoginActivity.class);
				// The activity is started through the host activity, so the result for request
				// code 100, 101 or 102 arrives in the activity's onActivityResult and not in this
				// fragment's.
				getActivity().startActivityForResult(facebookIntent, 100);
				break;

			case R.id.register_email:
				Intent registerIntent = new Intent(getActivity(), RegisterActivity.class);
				getActivity().startActivityForResult(registerIntent, 101);
				break;

			case R.id.sign_in_button:
				Intent signInIntent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(signInIntent, 102);
		}

		// Runs after every click, so the dialog closes as soon as the chosen activity has been
		// started.
		this.dismiss();
	}
}
