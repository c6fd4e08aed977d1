package dradevex.co.nz.crowdsource.capture;

import dradevex.co.nz.auth.DoubleValueListener;

/**
 * Writes each reported value into the owner's recordingLevel, overwriting the previous one.
 */
class LevelListener implements DoubleValueListener {
    final dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner;

    LevelListener(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(double value) {
        owner.recordingLevel = value;
    }
}
