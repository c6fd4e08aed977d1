package dradevex.co.nz.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;

import nz.co.cera.R;

import dradevex.co.nz.manager.PageViewReporter;
import dradevex.co.nz.models.module.ModuleBlock;

/**
 * Plays a video module's block in a VideoView with media controls, and reports how long it was
 * watched to the block's view report link. The video module starts it with every block of the
 * module ("video_blocks") and the index of the tapped one ("current"); YoutubeActivity passes the
 * video's own "url" and "report_link" instead.
 */
public class VideoPlayerActivity extends BaseActivity {

    VideoView videoView;
    private PageViewReporter reporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String url = getIntent().getStringExtra("url");
        String reportLink = getIntent().getStringExtra("report_link");
        ArrayList<ModuleBlock> blocks = getIntent().getParcelableArrayListExtra(ModuleBlock.VIDEO_BLOCKS);
        if (blocks != null) {
            // An uploaded video is served from the block's "video" link, the others from video_url.
            ModuleBlock block = blocks.get(getIntent().getIntExtra("current", 0));
            url = ModuleBlock.UPLOAD.equals(block.getVideoType()) ? block.getVideoUploadUrl() : block.getVideoUrl();
            reportLink = block.getViewReportLink();
        }
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        reporter = new PageViewReporter(reportLink, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reporter.startViewTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        reporter.stopViewTimer();
        reporter.reportView();
    }
}
