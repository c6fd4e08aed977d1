/*
 * Writes only the year chosen in a date picker dialog into the register screen's birthday field;
 * the month and day are discarded.
 */
package dradevex.co.nz.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthYearListener implements DatePickerDialog.OnDateSetListener {
    final RegisterActivity activity;

    BirthYearListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.birthdayText.setText(Integer.toString(year));
    }
}
