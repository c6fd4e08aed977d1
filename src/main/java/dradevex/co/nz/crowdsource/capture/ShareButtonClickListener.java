/*
 * Builds an ACTION_SEND intent and starts it from the owning fragment inside a chooser, so the
 * user picks the target app each time.
 */
package dradevex.co.nz.crowdsource.capture;

import android.content.Intent;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

/**
 * Shares the answer's text and link, on separate lines, through the system chooser.
 */
class ShareButtonClickListener implements View.OnClickListener {

    final CrowdSourcePreviewFragment owner;
    final String shareText;
    final String url;

    ShareButtonClickListener(CrowdSourcePreviewFragment owner, String shareText, String url) {
        this.owner = owner;
        this.shareText = shareText;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // A null text or url shows up as "null" in the message.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + url);
        // The chooser's title is the share label from resources, passed through
        // StringResourceLookup.getString.
        owner.startActivity(Intent.createChooser(sendIntent, StringResourceLookup.getString(owner.getResources().getString(R.string.action_share))));
    }
}
