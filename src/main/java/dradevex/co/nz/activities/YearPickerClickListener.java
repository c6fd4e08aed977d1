/*
 * Opens a number picker dialog for the birth year on the register screen, configured through an
 * argument bundle with id 101, a range ending at maxBirthYear and a fixed starting value.
 */
package dradevex.co.nz.activities;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import dradevex.co.nz.explore.NumberPickerDialogFragment;

class YearPickerClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    YearPickerClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = NumberPickerDialogFragment
                .newInstance(101, "", "");
        Bundle args = new Bundle();
        args.putInt("id", 101);
        args.putString("title", "");
        args.putString("message", "");
        args.putInt("max", activity.maxBirthYear);
        // min is maxBirthYear minus 100, which gives 101 selectable years; the picker opens at
        // 1990.
        args.putInt("min", activity.maxBirthYear - 100);
        args.putInt("start", 1990);
        // setArguments installs this bundle in place of any that newInstance set, which is why id,
        // title and message are repeated here.
        newFragment.setArguments(args);
        newFragment.show(activity.getSupportFragmentManager(), "n_pickers");
    }
}
