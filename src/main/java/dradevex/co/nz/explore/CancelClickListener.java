/*
 * Handles the dialog's negative button by calling onDialogDismiss on the host activity with this
 * dialog's id and no payload. The host must be an AlertDialogActivity, or the cast fails.
 */
package dradevex.co.nz.explore;

import android.content.DialogInterface;

import dradevex.co.nz.activities.AlertDialogActivity;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmationDialogFragment fragment;
    final int id;

    CancelClickListener(final ConfirmationDialogFragment fragment, final int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialogActivity) fragment.getActivity()).onDialogDismiss(this.id, null);
    }
}
