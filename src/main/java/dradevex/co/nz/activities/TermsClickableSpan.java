/*
 * Link span for the register screen's agreements text that opens its URL in WebViewActivity,
 * titled by which agreement's lite URL it matches.
 */
package dradevex.co.nz.activities;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsClickableSpan extends ClickableSpan {
    final RegisterActivity activity;
    private String url;

    TermsClickableSpan(RegisterActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // A URL matching neither agreement opens with an empty title; terms of use is checked
        // first, so if both share a URL the terms title wins.
        String title = "";
        if (url.equals(activity.termsOfUse.getLite())) {
            title = "Terms of use";
        } else if (url.equals(activity.privacyPolicy.getLite())) {
            title = "Privacy Policy";
        }

        Intent intent = new Intent(widget.getContext(), WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_action_bar_title", title);
        widget.getContext().startActivity(intent);
    }
}
