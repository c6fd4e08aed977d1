/*
 * Click handler that opens the register screen's country picker dialog, whose selection
 * CountrySelectionListener may also set.
 */
package dradevex.co.nz.activities;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ShowDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.countryDialog.show();
    }
}
