/*
 * On click, opens a delete confirmation for the preview fragment, using the localized confirmation
 * text as the message.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.explore.ConfirmationDialogFragment;
import dradevex.co.nz.utils.StringResourceLookup;

class DiscardClickListener implements View.OnClickListener {

    final CrowdSourcePreviewFragment fragment;

    DiscardClickListener(CrowdSourcePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The dialog is shown under the tag "discard". This listener only shows it and deletes
        // nothing itself.
        ConfirmationDialogFragment deleteDialog = ConfirmationDialogFragment.newInstance(1, "", StringResourceLookup.getString(fragment.getResources().getString(R.string.confirmation_delete)), "");
        deleteDialog.show(fragment.getActivity().getSupportFragmentManager(), "discard");
    }
}
