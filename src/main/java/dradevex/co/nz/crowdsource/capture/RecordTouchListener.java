/*
 * Drives the press-and-hold record button of the recording fragment. On press it either moves on
 * to the picture fragment, when a recording has finished, or starts the countdown. On release it
 * either cancels a countdown still running or stops a recording that has started. It reads and
 * changes the owner's flags and views directly and removes the owner's pending countdownTask from
 * its handler.
 */
package dradevex.co.nz.crowdsource.capture;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import nz.co.cera.R;

import dradevex.co.nz.utils.StringResourceLookup;

class RecordTouchListener implements View.OnTouchListener {
    final dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner;

    RecordTouchListener(dradevex.co.nz.crowdsource.capture.CrowdsourceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (owner.recordingFinished) {
                CrowdSourcePictureFragment addPictureFragment = new CrowdSourcePictureFragment();
                Bundle args = new Bundle();
                // The terms, terms URL and share flag go to the picture fragment, which forwards
                // them to the preview.
                args.putString("crowdsource_module_terms", owner.terms);
                args.putString("crowdsource_module_terms_url", owner.termsUrl);
                args.putBoolean("crowdsource_module_share_enabled", owner.shareEnabled);
                addPictureFragment.setArguments(args);
                owner.getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.crowdsource_container, addPictureFragment)
                        .commit();
            } else {
                owner.startCountdown();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing the progress animation happens on every release, whichever branch follows.
            owner.progressBar.clearAnimation();
            // A release during the countdown restores the help text and mic icon, clears the
            // countdown label, calls cancelRecording and removes the pending countdownTask.
            if (owner.countingDown) {
                owner.helpText.setText(StringResourceLookup.getString(owner.getActivity().getString(R.string.crowdsource_press_and_hold)));
                owner.cancelRecording();
                owner.micIcon.setVisibility(View.VISIBLE);
                owner.countdownText.setVisibility(View.GONE);
                owner.countdownText.setText("");
                owner.handler.removeCallbacks(owner.countdownTask);
            } else {
                // A release with neither countdown nor recording active does nothing more.
                if (owner.recordingStarted) {
                    owner.stopRecording();
                }
            }
        }

        // Returning true on ACTION_DOWN is what keeps the later ACTION_UP coming to this listener.
        return true;
    }
}
