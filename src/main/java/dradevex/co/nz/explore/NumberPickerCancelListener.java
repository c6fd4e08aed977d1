/*
 * Handles the number picker dialog's negative button by telling the host activity, cast to
 * AlertDialogActivity, that the dialog with the stored item id was dismissed, passing no data.
 */
package dradevex.co.nz.explore;

import android.content.DialogInterface;

import dradevex.co.nz.activities.AlertDialogActivity;

class NumberPickerCancelListener implements DialogInterface.OnClickListener {
    final NumberPickerDialogFragment outerFragment;
    final int itemId;

    NumberPickerCancelListener(NumberPickerDialogFragment outerFragment, int itemId) {
        this.outerFragment = outerFragment;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((AlertDialogActivity)outerFragment.getActivity()).onDialogDismiss(itemId, null);
    }

}
