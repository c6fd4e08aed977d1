/*
 * Runnable posted on the record fragment's handler. Each run performs one countdown tick by
 * calling onCountdownTick.
 */
package dradevex.co.nz.crowdsource.capture;

class CountdownRunnable implements Runnable {

    final CrowdsourceRecordFragment fragment;

    CountdownRunnable(CrowdsourceRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onCountdownTick();
    }
}
