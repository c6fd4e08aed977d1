/*
 * Makes the terms text in a confirmation dialog clickable. A tap opens WebViewActivity with the
 * url as the web_view_url extra, and a null or empty url is replaced by a fixed default address.
 * The fragment must still be attached to its activity when the link is tapped.
 */
package dradevex.co.nz.explore;

import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import dradevex.co.nz.activities.WebViewActivity;

class TermsLinkSpan extends ClickableSpan {
    final ConfirmationDialogFragment fragment;
    final String url;

    TermsLinkSpan(final ConfirmationDialogFragment fragment, final String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        final Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        if(!TextUtils.isEmpty(url)) {
            intent.putExtra("web_view_url", url);
        } else {
            intent.putExtra("web_view_url", "http://www.app-terms.example/terms");
        }
        // String.valueOf logs a null url as the text null.
        Log.d("ConfirmationDialogFragment", String.valueOf(url));
        fragment.getActivity().startActivity(intent);
    }
}
