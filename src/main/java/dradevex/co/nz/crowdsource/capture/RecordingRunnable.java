/*
 * Runnable posted on the record fragment's handler. Each run performs one recording tick by
 * calling onRecordingTick.
 */
package dradevex.co.nz.crowdsource.capture;

class RecordingRunnable implements Runnable {

    final CrowdsourceRecordFragment fragment;

    RecordingRunnable(CrowdsourceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRecordingTick();
    }
}
