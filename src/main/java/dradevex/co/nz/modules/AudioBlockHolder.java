/*
 * Binds one audio slot of a two-slot row: it picks the first or second set of views, keeps the
 * track's module-wide position, and wires the slot's container to play that track when tapped.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.views.RoundedCornerImageView;

class AudioBlockHolder {
    final AudioModuleRenderer renderer;
    final Context context;
    /**
     * Index of the track across the whole module, passed unchanged to playAudioTrack; posLocal
     * only decides which slot's views are used.
     */
    final int position;

    RoundedCornerImageView thumbnail;
    TextView durationText;
    TextView titleText;
    private View container;

    public AudioBlockHolder(
            AudioModuleRenderer r,
            Context c,
            View itemContainer,
            int pos,
            int posLocal //slot within the row
    ) {
        this.renderer = r;
        this.context = c;
        this.position = pos;

        //The first or second view
        if(posLocal == 0){
            container = itemContainer.findViewById(R.id.audio_container_one);
            durationText = (TextView) itemContainer.findViewById(R.id.duration_one);
            thumbnail = (RoundedCornerImageView) itemContainer.findViewById(R.id.audio_thumbnail_one);
            titleText = (TextView) itemContainer.findViewById(R.id.audio_title_one);
        }else{
            container = itemContainer.findViewById(R.id.audio_container_two);
            durationText = (TextView) itemContainer.findViewById(R.id.duration_two);
            thumbnail = (RoundedCornerImageView) itemContainer.findViewById(R.id.audio_thumbnail_two);
            titleText = (TextView) itemContainer.findViewById(R.id.audio_title_two);
        }



        container.setOnClickListener(new AudioClickListener(this, r));
        container.setVisibility(View.VISIBLE);
    }
}
