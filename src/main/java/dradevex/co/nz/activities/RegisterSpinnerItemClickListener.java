package dradevex.co.nz.activities;

import android.view.View;
import android.widget.AdapterView;

class RegisterSpinnerItemClickListener implements AdapterView.OnItemClickListener {

    private final RegisterActivity activity;

    RegisterSpinnerItemClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // optionValues and optionLabels run in parallel by position: the value is kept and the
        // label shown.
        String reg = activity.optionValues[position];
        activity.selectedOption = reg;
        activity.optionText.setText((CharSequence) activity.optionLabels.get(position));
        activity.optionsPopup.dismiss();
    }
}
