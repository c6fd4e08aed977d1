/*
 * Opens a tapped video according to the block's video type. The renderer is marked busy first. A
 * "youtube" block then starts YoutubeActivity with its URL and report link, and a "vimeo" block is
 * sent to any app that can view its URL. An "upload" block starts VideoPlayerActivity with every
 * block of the module and the tapped index.
 */
package dradevex.co.nz.modules;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import dradevex.co.nz.activities.VideoPlayerActivity;
import dradevex.co.nz.activities.YoutubeActivity;
import dradevex.co.nz.models.module.Module;
import dradevex.co.nz.models.module.ModuleBlock;

class VideoClickListener implements View.OnClickListener{
    final VideoBlockHolder holder;
    final VideoModuleRenderer renderer;
    final ModuleBlock block;
    final Module module;
    final int position;

    VideoClickListener(VideoBlockHolder h, VideoModuleRenderer r, ModuleBlock b, Module module, int pos){
        this.holder = h;
        this.renderer = r;
        this.block = b;
        this.module = module;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // setBusy runs before the type check, so it happens even when the type matches none of the
        // three and nothing is started.
        holder.renderer.setBusy(holder.context);
        if(this.block.getVideoType().equals("youtube")){

            final Intent youtubeIntent = new Intent(this.holder.context, YoutubeActivity.class);
            youtubeIntent.putExtra("url", this.block.getVideoUrl());
            youtubeIntent.putExtra("report_link", this.block.getViewReportLink());
            holder.context.startActivity(youtubeIntent);
        }else if(this.block.getVideoType().equals("vimeo")){
            final Intent vimeoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.block.getVideoUrl()));
            // If no app can view the URL, the error is logged and the tap has no further effect.
            try {
                holder.context.startActivity(vimeoIntent);
            }catch(ActivityNotFoundException e) {
                Log.e(VideoModuleRenderer.LOG_TAG, "Couldn't find activity to view this video");
            }
        }else if(this.block.getVideoType().equals("upload")){
            final Intent videoViewIntent = new Intent(this.holder.context, VideoPlayerActivity.class);
            videoViewIntent.putParcelableArrayListExtra("video_blocks", this.module.getBlocks());
            videoViewIntent.putExtra("current", this.position);
            holder.context.startActivity(videoViewIntent);
        }
    }
}
