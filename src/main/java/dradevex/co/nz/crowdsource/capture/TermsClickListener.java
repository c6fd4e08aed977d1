/*
 * On click, pauses preview playback and opens a dialog with the terms-of-use title, the terms text
 * and the terms link from the preview fragment.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.explore.ConfirmationDialogFragment;

class TermsClickListener implements View.OnClickListener {

    final CrowdSourcePreviewFragment fragment;

    TermsClickListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pausePlayback();
        // Pausing first keeps audio from playing under the dialog, which is shown under the tag
        // "save".
        ConfirmationDialogFragment.newInstance(0, fragment.getResources().getString(R.string.crowdsource_terms_of_use), fragment.terms, fragment.termsUrl).show(fragment.getActivity().getSupportFragmentManager(), "save");
    }
}
