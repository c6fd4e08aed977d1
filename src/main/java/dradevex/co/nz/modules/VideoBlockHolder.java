/*
 * Binds one video row: it finds the row's thumbnail, duration and title views, shows the
 * container, and wires a tap to open the block at position pos.
 */
package dradevex.co.nz.modules;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import nz.co.cera.R;

import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;
import dradevex.co.nz.views.RoundedCornerImageView;

class VideoBlockHolder {
    final VideoModuleRenderer renderer;
    final Context context;
    RoundedCornerImageView thumbnail;
    TextView durationText;
    TextView titleText;
    private View videoContainer;

    public VideoBlockHolder(
            VideoModuleRenderer r,
            Context c,
            View container,
            int pos,
            Module module
    ) {
        this.renderer = r;
        this.context = c;

        videoContainer = container.findViewById(R.id.video_container);
        durationText = (TextView) container.findViewById(R.id.duration);
        thumbnail = (RoundedCornerImageView) container.findViewById(R.id.video_thumbnail);
        titleText = (TextView) container.findViewById(R.id.video_title);

        videoContainer.setVisibility(View.VISIBLE);

        // pos indexes the module's block list, so it must be below its size; the listener keeps
        // both the block and the index, because uploaded videos are opened with the full list and
        // this index.
        ModuleBlock b = module.getBlocks().get(pos);
        videoContainer.setOnClickListener(new VideoClickListener(this, r, b, module, pos));
    }
}
