/*
 * Sends the picker's value to the host activity when OK is pressed, packing it under the "result"
 * key of a Bundle and passing it with the dialog's item id to onDialogResult.
 */
package dradevex.co.nz.explore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import dradevex.co.nz.activities.AlertDialogActivity;

class NumberPickerOkListener implements DialogInterface.OnClickListener {
    final NumberPickerDialogFragment outerFragment;
    final int itemId;
    final NumberPicker picker;

    NumberPickerOkListener(NumberPickerDialogFragment outerFragment, NumberPicker picker, int itemId) {
        this.outerFragment = outerFragment;
        this.picker=picker;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle data = new Bundle();
        // The value is read at click time, not at construction, so it reflects the user's last
        // scroll.
        data.putInt("result", picker.getValue());
        ((AlertDialogActivity)outerFragment.getActivity()).onDialogResult(itemId, data);
    }

}
