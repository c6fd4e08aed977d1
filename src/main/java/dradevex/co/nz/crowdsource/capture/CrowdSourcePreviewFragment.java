/*
 * Preview screen that pairs a picture with an audio clip and plays the audio with a seek bar, time
 * labels and fading controls. onCreateView picks one of two modes: an existing entry (a parcelable
 * cs_item), whose image is fetched through the image loader and whose audio comes from the item's
 * link, or a fresh capture, whose picture is a local file path and whose audio is a fixed file in
 * external storage. A loading bar stays until the image and audio callbacks have both set their
 * ready flags. Helper runnables on one Handler drive the progress refresh and the auto-hide of the
 * controls. Sharing and gallery navigation pass the user on to the system chooser or the gallery
 * activity.
 */
package dradevex.co.nz.crowdsource.capture;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import nz.co.cera.R;

import dradevex.co.nz.activities.CrowdSourceGalleryActivity;
import dradevex.co.nz.explore.TrackedFragment;
import dradevex.co.nz.manager.ImageLoaderManager;
import dradevex.co.nz.models.crowdsource.CrowdSource;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.views.NetworkImageView;

public class CrowdSourcePreviewFragment extends TrackedFragment  {

    static final String TAG = CrowdSourcePreviewFragment.class.getSimpleName();

    /**
     * Set only in the fresh-capture mode. onDestroy deletes this file, and getPictureFile and
     * getAudioFile throw NullPointerException while these paths are still null.
     */
    private String picturePath;
    private String audioPath;

    NetworkImageView previewImage;
    SeekBar seekBar;
    private FrameLayout rootPreview;
    LinearLayout mediaActionBar;
    private LinearLayout saveButton;
    private LinearLayout discardButton;
    private LinearLayout shareButton;
    private LinearLayout nextButton;
    private Animation fadeOutAnimation;
    private ProgressBar loadingBar;
    private TextView currentTime;
    private TextView totalTime;
    private ImageView playButton;
    private boolean shareEnabled;

    /**
     * Once onMediaLoaded has run, a later prepareAudio call does not show the loading bar again.
     */
    private boolean loadingDone = false;
    String terms;
    String termsUrl;

    MediaPlayer mediaPlayer = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; progressUpdater and
     * hideControls are posted to it and cancelled through it.
     */
    Handler handler = new Handler();

    /**
     * Each run calls updateProgress, which posts this runnable again, so the refresh loop
     * continues until removeCallbacks(progressUpdater) runs.
     */
    private Runnable progressUpdater = new ProgressRunnable(this);
    Runnable hideControls = new HideControlsRunnable(this);
    /**
     * The loading bar stays until both flags are true. Whichever of the audio and image callbacks
     * finishes last calls onMediaLoaded.
     */
    boolean audioReady = false;
    boolean imageReady = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.setScreenName("fragment_crowdsource_preview");

        // Reset on every view creation so a recreated view waits for fresh image and audio
        // callbacks.
        audioReady = false;
        imageReady = false;
        // Below API 16 the fullscreen flag is cleared; from API 16 the system UI is made visible
        // and the action bar shown.
        if (Build.VERSION.SDK_INT < 16) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.show();
        }

        final View view = inflater.inflate(R.layout.fragment_crowdsource_preview, container, false);

        initViews(view);

        previewImage = (NetworkImageView) view.findViewById(R.id.picture_preview);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);

        // Check if it's from entry
        if (getArguments() != null) {
            // A cs_item marks an existing entry and no cs_item a fresh capture. With no arguments
            // at all, no media is loaded, mediaPlayer stays null and startPlayback does nothing.
            CrowdSource item = getArguments().getParcelable("cs_item");

            if (item != null) {
                // An existing entry is already saved, so save and discard are hidden.
                view.findViewById(R.id.save).setVisibility(View.GONE);
                view.findViewById(R.id.discard).setVisibility(View.GONE);
                shareEnabled = getArguments().getBoolean("crowdsource_module_share_enabled");
                if (shareEnabled) {
                    view.findViewById(R.id.preview_action_bar).setVisibility(View.VISIBLE);
                    String shareText = getArguments().getString("crowdsource_module_share_text");
                    showShareButton(getArguments().getString("crowdsource_module_shares_url"), shareText);
                } else {
                    view.findViewById(R.id.preview_action_bar).setVisibility(View.GONE);
                }

                // Loads asynchronously; ImageLoadListener sets imageReady when the load succeeds
                // or fails.
                ImageLoaderManager.getInstance().loadImage(item.getLinks().getImages().getUrlHigh(), new ImageLoadListener(this));

                prepareAudio(item.getLinks().getAudio());

                ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);

            } else {

                ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);

                // The local picture is decoded synchronously below, so the image counts as ready
                // at once and only the audio callback can finish loading.
                imageReady = true;
                picturePath = getArguments().getString("cs_picture");
                audioPath = Environment.getExternalStorageDirectory() + "/cs_sample.mp3";
                terms = getArguments().getString("crowdsource_module_terms");
                termsUrl = getArguments().getString("crowdsource_module_terms_url");
                previewImage.displayBitmap(BitmapFactory.decodeFile(picturePath));
                prepareAudio(audioPath);
            }
        }

        return view;
    }

    private void initViews(View view) {

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        shareButton = (LinearLayout) view.findViewById(R.id.share);
        nextButton = (LinearLayout) view.findViewById(R.id.next);
        currentTime = (TextView) view.findViewById(R.id.current_time);
        totalTime = (TextView) view.findViewById(R.id.total_time);
        mediaActionBar = (LinearLayout) view.findViewById(R.id.media_action_bar);
        mediaActionBar.setVisibility(View.GONE);
        rootPreview = (FrameLayout) view.findViewById(R.id.root_preview);
        rootPreview.setOnTouchListener(new PreviewTouchListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        playButton = (ImageView) view.findViewById(R.id.play_button);
        playButton.setOnClickListener(new PlayClickListener(this));
        fadeOutAnimation = AnimationUtils
                .loadAnimation(getActivity(), R.anim.fade_out);
        // The 500 ms fade-out reports to ResetAnimationListener when it ends.
        fadeOutAnimation.setDuration(500L);
        fadeOutAnimation.setAnimationListener(new ResetAnimationListener(this));

        saveButton = (LinearLayout) view.findViewById(R.id.save);
        saveButton.setOnClickListener(new TermsClickListener(this));

        discardButton = (LinearLayout) view.findViewById(R.id.discard);
        discardButton.setOnClickListener(new DiscardClickListener(this));
    }

    final void showControls() {
        // Cancels any pending auto-hide and any running fade so the controls stay fully visible.
        handler.removeCallbacks(hideControls);
        mediaActionBar.clearAnimation();
        mediaActionBar.setVisibility(View.VISIBLE);
    }

    final void hideControlsAnimated() {
        handler.removeCallbacks(hideControls);
        mediaActionBar.clearAnimation();
        // Also cancels a pending auto-hide, so one fade runs rather than two.
        mediaActionBar.startAnimation(fadeOutAnimation);
    }

    /**
     * Does nothing until prepareAudio has created a player. The progress labels are filled and the
     * controls shown before start; the controls fade out after 2000 ms unless showControls cancels
     * the pending hide.
     */
    final void startPlayback() {
        if (mediaPlayer != null) {
            playButton.setVisibility(View.GONE);
            updateProgress();
            showControls();
            handler.postDelayed(hideControls, 2000);
            handler.postDelayed(progressUpdater, 0);
            mediaPlayer.start();
        }
    }

    /**
     * Creates a new player on each call and prepares it asynchronously, so AudioPreparedListener
     * runs later. If setDataSource throws IOException, the error is only logged: no listeners are
     * attached, the loading bar is not shown and onMediaLoaded is never reached from the audio
     * side.
     */
    private void prepareAudio(String audioPath) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepareAsync();

            if (!loadingDone) loadingBar.setVisibility(View.VISIBLE);

            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));

        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
    }

    /**
     * Called from AudioCompletionListener; mediaPlayer must be non-null. Stops the progress loop,
     * rewinds to 0 and shows 00:00 in both labels until the next updateProgress.
     */
    final void resetPlayback() {
        playButton.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressUpdater);
        seekBar.setProgress(0);
        mediaPlayer.seekTo(0);
        currentTime.setText(String.format("%02d:%02d", 0, 0));
        totalTime.setText(String.format("%02d:%02d", 0, 0));
    }

    private void releasePlayer() {
        // Both runnables are cancelled before the player is freed so neither reads it after
        // release; nulling it makes startPlayback and pausePlayback skip the player afterwards.
        handler.removeCallbacks(hideControls);
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Pausing keeps the position, so startPlayback resumes from the same point.
     */
    final void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends loading for good: the flag stops later prepareAudio calls from showing the bar again,
     * and the play button becomes available.
     */
    final void onMediaLoaded() {
        loadingDone = true;
        loadingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Minutes and seconds are taken within the hour. For 125500 ms: 125500 % 3600000 = 125500;
     * 125500 / 60000 = 2 minutes; 125500 % 60000 = 5500; 5500 / 1000 = 5 seconds; shown as 02:05.
     * Whole hours are dropped.
     */
    protected void updateProgress() {
        int duration = mediaPlayer.getDuration();
        int currentDuration = mediaPlayer.getCurrentPosition();
        int totalDurationMinutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        int totalDurationSeconds = ((duration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        int currentDurationMinutes = (currentDuration % (1000 * 60 * 60)) / (1000 * 60);
        int currentDurationSeconds = ((currentDuration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        currentTime.setText(String.format("%02d:%02d", currentDurationMinutes, currentDurationSeconds));
        totalTime.setText(String.format("%02d:%02d", totalDurationMinutes, totalDurationSeconds));
        seekBar.setProgress(mediaPlayer.getCurrentPosition());

        // Reposting every 10 ms keeps the labels and seek bar live until progressUpdater is
        // removed.
        handler.postDelayed(progressUpdater, 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused and the controls are faded, but the player is kept; it is freed only
        // in onDestroy.
        pausePlayback();
        hideControlsAnimated();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();

        // Only the fresh-capture mode sets picturePath, so an existing entry's files are never
        // deleted here.
        if (picturePath != null) {
            File f = new File(picturePath);
            if (f.delete()) {
                Log.d(TAG, f.getAbsolutePath() + " deleted.");
            } else {
                Log.d(TAG, " Fail to delete " + f.getAbsolutePath());
            }
        }
    }

    public File getPictureFile() {
        return new File(picturePath);
    }

    public File getAudioFile() {
        return new File(audioPath);
    }

    /**
     * Replaces discard with share; the click handler receives the share text and the URL.
     */
    public void showShareButton(final String crowdsourceUrl, final String shareText){
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareButtonClickListener(this, shareText, crowdsourceUrl));
        discardButton.setVisibility(View.GONE);
    }

    /**
     * Only shareText and crowdsourceUrl go into the share intent; the other arguments are handed
     * to PreviewNextClickListener for the next button.
     */
    public void shareRecording(final String crowdsourceUrl, final String shareText, final String question, final String organizationId, final String sharesUrl, final String audioTime, final String terms){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is shareText, a newline, then the URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText+"\n"+crowdsourceUrl);
        startActivity(Intent.createChooser(sendIntent, StringResourceLookup.getString(getResources().getString(R.string.action_share))));

        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareButtonClickListener(this, shareText, crowdsourceUrl));

        discardButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new PreviewNextClickListener(this, sharesUrl, question, organizationId, audioTime, terms));
    }

    public void openGallery(final String sharesUrl, final String question, final String organizationId, final String audioTime, final String terms){
        if (getActivity().getIntent() != null) {

            // When the launching intent carries cs_gallery set to true, the activity finishes;
            // otherwise the gallery is opened and the activity finishes.
            boolean shouldFinish = getActivity().getIntent().getBooleanExtra("cs_gallery", false);

            if (shouldFinish) {
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), CrowdSourceGalleryActivity.class);
                // The module's gallery title and share settings go along from the recording's intent.
                intent.putExtras(getActivity().getIntent());
                // These explicit extras are written after putExtras, so they override any
                // same-named keys copied from the original intent.
                intent.putExtra("crowdsource_module_shares_url", sharesUrl);
                intent.putExtra("crowdsource_module_organization_id", organizationId);
                intent.putExtra("crowdsource_module_question", question);
                intent.putExtra("crowdsource_module_audio_time", audioTime);
                intent.putExtra("crowdsource_module_terms", terms);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }
}
