package dradevex.co.nz.activities;

/**
 * The player of a YouTube video block: VideoPlayerActivity playing the extras "url" (the block's
 * video_url) and "report_link" (its view report link).
 */
public class YoutubeActivity extends VideoPlayerActivity {
}
