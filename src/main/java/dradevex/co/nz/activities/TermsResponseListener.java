/*
 * Turns the combined agreements response into the register screen's policy text. It reads the
 * terms and privacy sections keyed by their request URLs, stores them on the activity, formats the
 * localized sentence with two HTML links to their lite URLs, and replaces each link's URLSpan with
 * a TermsClickableSpan so taps open the in-app web view.
 */
package dradevex.co.nz.activities;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;

import nz.co.cera.R;

import org.json.JSONException;
import org.json.JSONObject;

import dradevex.co.nz.models.TermsOfUse;
import dradevex.co.nz.network.params.UrlBuilder;
import dradevex.co.nz.utils.StringResourceLookup;

class TermsResponseListener implements Response.Listener {
    final RegisterActivity activity;
    /**
     * Both builders must produce the same keys the server used in the combined response; a
     * mismatch makes get throw JSONException and no text is shown.
     */
    final UrlBuilder termsUrl;
    final UrlBuilder privacyUrl;

    TermsResponseListener(RegisterActivity activity, UrlBuilder termsUrl, UrlBuilder privacyUrl) {
        this.activity = activity;
        this.termsUrl = termsUrl;
        this.privacyUrl = privacyUrl;
    }

    @Override
    public void onResponse(Object response) {
        handleTermsResponse((String) response);
    }

    public void handleTermsResponse(String response) {
        Log.d("RegisterActivity", "onResponse: " + response);
        try {
            final Gson gson = new Gson();
            int linkEndIndex;
            JSONObject mainJsonObject = new JSONObject(response);
            JSONObject termsJsonObject = (JSONObject) mainJsonObject.get(termsUrl.buildUrl());
            JSONObject privacyJsonObject = (JSONObject) mainJsonObject.get(privacyUrl.buildUrl());
            activity.termsOfUse = gson.fromJson(termsJsonObject.toString(), TermsOfUse.class);
            activity.privacyPolicy = gson.fromJson(privacyJsonObject.toString(), TermsOfUse.class);
            TextView textView = (TextView) activity.findViewById(R.id.dradevex_policy_text);
            String unprocessedText = StringResourceLookup.getString(activity.getString(R.string.register_terms_text));
            String termsLink = "<a href=\"" + activity.termsOfUse.getLite() + "\">" +
                    StringResourceLookup.getString(activity.getString(R.string.terms_of_use_link_text)) + "</a>";
            String privacyLink = "<a href=\"" + activity.privacyPolicy.getLite() + "\">" +
                    StringResourceLookup.getString(activity.getString(R.string.privacy_policy_link_text)) + "</a>";
            // The localized template takes the terms link as its first format argument and the
            // privacy link as the second.
            String processedText = String.format(unprocessedText, termsLink, privacyLink);
            textView.setText(Html.fromHtml(processedText));
            // LinkMovementMethod is what makes spans in the TextView respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            // If the stored text is not Spannable, the original URLSpan links from fromHtml are
            // left as they are.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) textView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);

                // The copy's spans are cleared so each URLSpan is replaced rather than stacked
                // under the new span; this also drops any other formatting from the HTML.
                style.clearSpans();
                for (URLSpan url : urls) {
                    TermsClickableSpan span = new TermsClickableSpan(activity, url.getURL());
                    linkEndIndex = sp.getSpanEnd(url);

                    // Span ranges come from the original text, which match because the copy holds
                    // the same characters.
                    style.setSpan(span, sp.getSpanStart(url), linkEndIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(style);
            }
            // Set only after the text is shown; until then InitPollTask keeps calling fetchAgreements.
            activity.termsLoaded = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
