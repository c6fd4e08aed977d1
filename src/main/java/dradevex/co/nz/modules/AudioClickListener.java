/*
 * Starts playback of the tapped track by handing its module-wide position to the hosting activity;
 * the holder's context must be an EntityBaseActivity or the cast fails.
 */
package dradevex.co.nz.modules;

import android.view.View;

import dradevex.co.nz.activities.entityActivities.EntityBaseActivity;

class AudioClickListener implements View.OnClickListener{
    final AudioBlockHolder holder;
    final AudioModuleRenderer renderer;
    AudioClickListener(AudioBlockHolder h, AudioModuleRenderer r){
        this.holder = h;
        this.renderer = r;
    }

    @Override
    public void onClick(View v) {
        ((EntityBaseActivity)holder.context).playAudioTrack(this.holder.position);
    }
}
