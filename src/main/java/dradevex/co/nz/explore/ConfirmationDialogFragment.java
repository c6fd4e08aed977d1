/*
 * Builds an OK/Cancel alert dialog from the id, title, message and url kept in the fragment
 * arguments, so the values are still there when the fragment is recreated. When the title contains
 * the localized terms-of-use text, part of the message becomes a TermsLinkSpan that opens the url.
 * The buttons report back to the host through OkClickListener and CancelClickListener using the
 * same id. onStart turns on link movement on the message view so the span responds to taps.
 */
package dradevex.co.nz.explore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

public class ConfirmationDialogFragment extends DialogFragment {

    /**
     * Create a new instance of Confirmation dialog, providing "id"
     * as an argument.
     */
    public static ConfirmationDialogFragment newInstance(int id, String title, String message, String url) {
        ConfirmationDialogFragment f = new ConfirmationDialogFragment();

        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String url = getArguments().getString("url");
        int id = getArguments().getInt("id");

        final Spannable alertDialogMessage;
        // Every resource string goes through StringResourceLookup before matching. This title test
        // alone decides whether any link is added.
        if (title.contains(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms_of_use)))) {
            final TermsLinkSpan termsLinkSpan = new TermsLinkSpan(this, url);
            // Both bounds start at 0, so if the message contains neither phrase the span covers no
            // characters and nothing is clickable.
            int spanStart = 0;
            int spanEnd = 0;
            if (message.contains(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms_of_use_lower)))) {
                // The start is where the shared terms text first occurs, and the length is that of
                // the whole matched phrase. For example, a phrase starting at index 20 and 12
                // characters long gives a span from 20 to 32.
                spanStart = message.indexOf(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms)));
                spanEnd = spanStart + new String(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms_of_use_lower))).length();
            } else if (message.contains(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms_of_service_lower)))) {
                spanStart = message.indexOf(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms)));
                spanEnd = spanStart + new String(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_terms_of_service_lower))).length();
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(message);
            spanBuilder.setSpan(termsLinkSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            alertDialogMessage = spanBuilder;
        } else {
            alertDialogMessage = new SpannableStringBuilder(message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        AlertDialog alertDialog = builder.setTitle(title)
                .setMessage(alertDialogMessage)
                .setPositiveButton(StringResourceLookup.getString(getActivity().getString(R.string.alert_dialog_ok)), new OkClickListener(this, id))
                .setNegativeButton(StringResourceLookup.getString(getActivity().getString(R.string.alert_dialog_cancel)), new CancelClickListener(this, id))
                .create();
        // An outside tap does not close the dialog, so it is closed through a button.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view is only found once the dialog is shown, which is why this runs in
        // onStart. Without LinkMovementMethod the span would not react to taps.
        TextView view = (TextView)getDialog().findViewById(android.R.id.message);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
