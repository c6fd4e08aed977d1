/*
 * Builds an alert dialog around a NumberPicker whose bounds, starting value, title, message and id
 * all come from the fragment's argument bundle. The OK and Cancel buttons are wired to listeners
 * that report back to the host activity under the same id, OK with the chosen value and Cancel
 * with no data. Touches outside the dialog don't cancel it.
 */
package dradevex.co.nz.explore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

public class NumberPickerDialogFragment extends DialogFragment {

    public static NumberPickerDialogFragment newInstance(int id, String message, String title) {

        return new NumberPickerDialogFragment();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created, and any missing int key reads as 0.
        int id = getArguments().getInt("id");
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        int max = getArguments().getInt("max");
        int min = getArguments().getInt("min");
        int start = getArguments().getInt("start");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_number_pickers, null);
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        numberPicker.setMaxValue(max);
        numberPicker.setMinValue(min);
        // The value is set after both bounds so that it is checked against the final range.
        numberPicker.setValue(start);


        // Button labels are resource strings passed through StringResourceLookup, and both
        // listeners get this fragment so they can reach the host activity at click time.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringResourceLookup.getString(getResources().getString(R.string.alert_dialog_ok)), new NumberPickerOkListener(this,numberPicker,id))
                .setNegativeButton(StringResourceLookup.getString(getResources().getString(R.string.alert_dialog_cancel)), new NumberPickerCancelListener(this, id))
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }



}
