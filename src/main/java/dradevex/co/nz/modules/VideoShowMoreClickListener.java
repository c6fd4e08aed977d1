/*
 * Toggles the video module's hidden rows on a show-more tap, first making the expandable content
 * visible, then running the panel's toggle.
 */
package dradevex.co.nz.modules;

import android.view.View;

class VideoShowMoreClickListener implements View.OnClickListener {
    final VideoModuleHolder holder;
    final VideoModuleRenderer renderer;

    VideoShowMoreClickListener(VideoModuleHolder h, VideoModuleRenderer r){
        this.holder = h;
        this.renderer = r;
    }

    @Override
    public void onClick(View v) {
        this.holder.expandableContent.setVisibility(View.VISIBLE);
        this.holder.expandablePanel.performToggle(v);
    }
}
