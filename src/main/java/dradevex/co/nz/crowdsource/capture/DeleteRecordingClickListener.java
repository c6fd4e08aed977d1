/*
 * On click, asks the user to confirm deleting the recording by showing a
 * ConfirmationDialogFragment on the recording fragment's activity under the tag confirmDelete.
 */
package dradevex.co.nz.crowdsource.capture;

import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.explore.ConfirmationDialogFragment;
import dradevex.co.nz.utils.StringResourceLookup;

class DeleteRecordingClickListener implements View.OnClickListener {
    final CrowdsourceRecordFragment owner;

    DeleteRecordingClickListener(CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The message is the localized confirm_delete_recording string passed through
        // StringResourceLookup; the other arguments are passed as given.
        ConfirmationDialogFragment
                .newInstance(2, "", StringResourceLookup.getString(owner.getResources().getString(R.string.confirm_delete_recording)), "")
                .show(owner.getActivity().getSupportFragmentManager(), "confirmDelete");
    }
}
