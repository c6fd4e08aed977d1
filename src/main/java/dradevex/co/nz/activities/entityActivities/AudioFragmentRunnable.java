/*
 * Shows the activity's audio fragment for one module when run. It packs the module's blocks, its
 * speaker flag and the starting track index into the fragment's arguments. It then adds the
 * fragment over main_content with a push-up animation, attaches it to the activity and turns on
 * autoplay.
 */
package dradevex.co.nz.activities.entityActivities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import nz.co.cera.R;

class AudioFragmentRunnable implements Runnable {
	EntityBaseActivity activity;
	dradevex.co.nz.models.module.Module module;
	int trackIndex;
	AudioFragmentRunnable(EntityBaseActivity activity, dradevex.co.nz.models.module.Module module, int trackIndex) {
		this.activity = activity;
		this.module = module;
		this.trackIndex = trackIndex;
	}
	@Override
	public void run() {
		Bundle args = new Bundle();
		args.putParcelableArrayList("audio_blocks", module.getBlocks());
		args.putBoolean("speaker", module.allowSpeaker());
		args.putInt("track", trackIndex);
		// The arguments are set before the transaction that adds the fragment.
		activity.audioFragment.setArguments(args);
		FragmentTransaction ftAudio = activity.getSupportFragmentManager().beginTransaction();
		ftAudio.setCustomAnimations(R.anim.push_up, R.anim.push_up);
		ftAudio.add(R.id.main_content, activity.audioFragment, "audio_fragment").commit();
		// commit() only schedules the transaction, so attachTo and setAutoPlay run before the
		// fragment is actually added.
		activity.audioFragment.attachTo(activity);
		activity.audioFragment.setAutoPlay(true);
	}
}
