/*
 * Handles status messages for the recording fragment by their what code. It logs each of codes 0,
 * 1, 7 and 8, and on code 1 also resets the play icon to the playback drawable. Any other code is
 * ignored.
 */
package dradevex.co.nz.crowdsource.capture;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import nz.co.cera.R;

class RecordingHandler extends Handler {
    final dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner;

    RecordingHandler(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.d(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment.TAG, "Start recording");
                break;
            case 1:
                Log.d(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment.TAG, "Stop recording");
                // isAdded guards getResources, which needs an attached fragment; a code 1 message
                // that arrives after detach is only logged.
                if (owner.isAdded()) owner.playIcon.setImageDrawable(owner.getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback));
                break;
            case 7:
                Log.d(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment.TAG, "Error writing file");
                break;
            case 8:
                Log.d(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment.TAG, "Error closing file");
                break;
            default:
                break;
        }
    }
}
