/*
 * Reacts to the gender radio group: the checked button's text turns white, the other takes the
 * theme colour, and the register screen's gender field becomes "m" or "f".
 */
package dradevex.co.nz.activities;

import android.widget.RadioGroup;

import nz.co.cera.R;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterActivity activity;

    GenderCheckedListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.male_radio:
                activity.maleRadio.setTextColor(activity.getResources().getColor(R.color.white));
                activity.femaleRadio.setTextColor(activity.getResources()
                        .getColor(R.color.theme_main_color));
                activity.gender = "m";
                break;
            case R.id.female_radio:
                activity.femaleRadio.setTextColor(activity.getResources().getColor(R.color.white));
                activity.maleRadio.setTextColor(activity.getResources()
                        .getColor(R.color.theme_main_color));
                activity.gender = "f";
                break;
            // Any other id leaves both colours and gender untouched, so gender keeps whatever
            // value it had before.
            default:
                break;
        }
    }
}
