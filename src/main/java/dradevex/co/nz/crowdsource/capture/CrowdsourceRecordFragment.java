/*
 * Runs a press-and-hold audio recording screen: a short countdown, then a timed recording into an
 * MP3 file on external storage, then playback and the next controls. Two runnables posted on one
 * Handler drive the flow. countdownTask calls onCountdownTick each second until it hands over to
 * recordingTask and onRecordingTick, which stops the recording when the time runs out. The shared
 * countdown field holds the seconds left in whichever phase is active, while countingDown and
 * recordingStarted tell onPause and onResume which phase to stop or restart. reset restores the
 * screen after a finished take.
 */
package dradevex.co.nz.crowdsource.capture;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import nz.co.cera.R;

import dradevex.co.nz.activities.BaseActivity;
import dradevex.co.nz.explore.TrackedFragment;
import dradevex.co.nz.auth.DoubleValueListener;
import dradevex.co.nz.lame.Mp3Encoder;
import dradevex.co.nz.utils.StringResourceLookup;
import dradevex.co.nz.utils.UiUtils;
import dradevex.co.nz.views.AutoResizeTextView;

public class CrowdsourceRecordFragment extends TrackedFragment {
    static final String TAG = CrowdsourceRecordFragment.class.getSimpleName();

    private Mp3Encoder recorder;

    private TextView countdownHeader;
    private AutoResizeTextView questionText;
    ProgressBar progressBar;

    String termsUrl;
    String terms;
    boolean shareEnabled;
    /**
     * Recording length in seconds, parsed from the arguments. It is also the progress bar's
     * maximum and the starting value of countdown once recording begins.
     */
    private int audioTimeSeconds = 0;

    /**
     * Seconds left in the active phase: 3 down to 0 during the countdown, then audioTimeSeconds
     * down to 0 while recording. Each tick shows the value and then decrements it, and reaching -1
     * ends the phase.
     */
    private int countdown = 0;

    TextView helpText;
    private ImageView recordButton;
    ImageView playIcon;
    TextView countdownText;
    ImageView micIcon;
    private ImageView redoIcon;

    private RelativeLayout questionContainer;
    private RelativeLayout nextContainer;
    private RelativeLayout recordButtonContainer;

    private RelativeLayout rootView;

    private DoubleValueListener recordListener;
    double recordingLevel;

    MediaPlayer player = null;

    /**
     * Together with recordingStarted, tells which phase is running. onPause stops a recording only
     * when recordingStarted is true, and onResume restarts the countdown only when countingDown is
     * true and recordingStarted is false.
     */
    boolean countingDown = false;

    boolean recordingStarted = false;

    /**
     * Both tasks are posted to this one handler, so removeCallbacks with a task cancels its
     * pending tick.
     */
    Handler handler = new Handler();
    Runnable countdownTask = new CountdownRunnable(this);
    private Runnable recordingTask = new RecordingRunnable(this);

    boolean recordingFinished = false;

    private double amplitude = 0.0;

    /**
     * The audio time is passed as a string and later parsed with Integer.parseInt in onCreateView.
     * It must hold a plain integer such as "30", or view creation throws NumberFormatException.
     */
    public static CrowdsourceRecordFragment newInstance(String question, String audioTime, String terms, String termsUrl, boolean shareEnabled) {
        CrowdsourceRecordFragment fragment = new CrowdsourceRecordFragment();

        Bundle args = new Bundle();
        args.putString("crowdsource_module_question", question);
        args.putString("crowdsource_module_audio_time", audioTime);
        args.putString("crowdsource_module_terms", terms);
        args.putString("crowdsource_module_terms_url", termsUrl);
        args.putBoolean("crowdsource_module_share_enabled", shareEnabled);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_crowdsource_record_2, container, false);

        super.setScreenName("fragment_crowdsource_record");

        // The hardware volume keys then adjust the music stream that startPlayback plays on.
        // onDestroy sets this back to the ring stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ((BaseActivity) getActivity()).setActionBarTitle(StringResourceLookup.getString(getString(R.string.crowdsource_record_title)));

        // This file path must match the one startPlayback reads, since playback plays whatever the
        // recorder wrote there.
        recorder = new Mp3Encoder(Environment.getExternalStorageDirectory() + "/cs_sample.mp3", 8000);

        recordButton = (ImageView) rootView.findViewById(R.id.record_button_red_inner);

        playIcon = (ImageView) rootView.findViewById(R.id.play_and_stop_icon);
        redoIcon = (ImageView) rootView.findViewById(R.id.redo_record_container);
        micIcon = (ImageView) rootView.findViewById(R.id.ic_mic_icon);

        nextContainer = (RelativeLayout) rootView.findViewById(R.id.next_container);
        questionContainer = (RelativeLayout) rootView.findViewById(R.id.module_question_container);
        recordButtonContainer = (RelativeLayout) rootView.findViewById(R.id.record_button_container);

        countdownText = (TextView) rootView.findViewById(R.id.record_button_countdown_text);
        helpText = (TextView) rootView.findViewById(R.id.help_text);
        helpText.setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_press_and_hold)));

        ((TextView) rootView.findViewById(R.id.next_selfie_text)).setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_next_take_a_selfie)));
        ((TextView) rootView.findViewById(R.id.playback_text)).setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_playback)));
        ((TextView) rootView.findViewById(R.id.record_again_text)).setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_record_again)));

        playIcon.setOnClickListener(new RecordPlaybackClickListener(this));
        redoIcon.setOnClickListener(new DeleteRecordingClickListener(this));

        terms = getArguments().getString("crowdsource_module_terms");
        termsUrl = getArguments().getString("crowdsource_module_terms_url");
        shareEnabled = getArguments().getBoolean("crowdsource_module_share_enabled");
        audioTimeSeconds = Integer.parseInt(getArguments().getString("crowdsource_module_audio_time"));
        countdownHeader = (TextView) rootView.findViewById(R.id.countdown_header);
        // Needs countdownHeader and audioTimeSeconds assigned above, because it reads both.
        showRecordingLimit();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // The progress bar counts whole seconds from 0 to audioTimeSeconds, one step per recording
        // tick.
        progressBar.setMax(audioTimeSeconds);

        recordButton.setOnTouchListener(new RecordTouchListener(this));

        recordListener = new LevelListener(this);

        questionText = ((AutoResizeTextView) rootView.findViewById(R.id.module_question));

        // Shrink the question area on small screens
        if (UiUtils.getScreenSizeCategory(getActivity()) <= 2) {
            ((RelativeLayout.LayoutParams)questionText.getLayoutParams()).height = (int)UiUtils.dpToPx(getActivity(), 150);
            ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.module_question_container).getLayoutParams()).height = (int) UiUtils.dpToPx(getActivity(), 150);
            countdownHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            helpText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }

        questionText.setMinTextSize(14);
        questionText.setText(getArguments().getString("crowdsource_module_question"));
        questionText.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Begins a take. The first countdown tick runs at once and then one runs each second, so with
     * countdown 3 the ticks show 3, 2, 1 and 0, and recording starts on the fourth tick, about
     * three seconds later. Any playback still running is stopped.
     */
    public void startCountdown() {
        countdown = 3;
        countdownHeader.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.GONE);

        // During the countdown countingDown is true and recordingStarted is false. The first
        // recording tick swaps them.
        countingDown = true;
        recordingStarted = false;

        handler.postDelayed(countdownTask, 0);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.activity_crowdsource_audio_button_scale);

        progressBar.startAnimation(anim);

        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Shows the current count and schedules the next tick. Once the count passes 0, it switches to
     * recording instead: it resets countdown to the full recording time and posts the first
     * recording tick with no delay.
     */
    final void onCountdownTick() {
        helpText.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_recording_in)) + " " + countdown);

        micIcon.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(countdown));

        countdown--;

        if (countdown == -1) {
            // Removing the task here means no stray countdown tick can run after the handover to
            // recording.
            handler.removeCallbacks(countdownTask);
            startRecording();
            countdown = audioTimeSeconds;

            countdownHeader.setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_release_your_finger)));
            handler.postDelayed(recordingTask, 0);
        } else {
            handler.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Worked example with audioTimeSeconds 30: the first tick has countdown 30, shows 00:30 and
     * sets progress 1. The tick with countdown 1 sets progress 30, the bar's maximum. The tick
     * with countdown 0 shows 00:00 and then stops the recording instead of rescheduling.
     */
    final void onRecordingTick() {
        // countingDown is cleared only here, on the first recording tick. onCountdownTick posts
        // that tick without delay right after startRecording.
        countingDown = false;
        recordingStarted = true;

        progressBar.setProgress(audioTimeSeconds + 1 - countdown);

        // Remaining seconds shown as mm:ss
        String timeString = String.format("%02d:%02d", countdown / 60, countdown % 60);
        String stringLeft = StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_left));
        String stringRecording = StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_recording));

        helpText.setText(stringRecording + " " + timeString + " " + stringLeft);
        countdown--;

        if (countdown == -1) {
            stopRecording();
        } else {
            handler.postDelayed(recordingTask, 1000);
        }
    }

    /**
     * Wires the level listener and a handler into the recorder before starting it, and turns the
     * button red (mode 0).
     */
    private void startRecording() {
        recorder.setVolumeListener(recordListener);
        recorder.setHandler(new RecordingHandler(this));

        micIcon.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.GONE);
        countdownText.setText("");
        setRecordButtonColor(0);

        recorder.startRecording();
        recordingStarted = true;
    }

    /**
     * Here it is called when the recording tick reaches 00:00 and from onPause. It cancels the
     * pending recording tick, turns the button green (mode 1), and swaps the question and help
     * text for the play icon and the next controls.
     */
    final void stopRecording() {
        recordingFinished = true;
        setRecordButtonColor(1);

        recordingStarted = false;
        handler.removeCallbacks(recordingTask);
        recorder.stopRecording();

        countdownHeader.setText(StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_recording_finished)));
        countdownHeader.setVisibility(View.INVISIBLE);

        showRecordingLimit();

        playIcon.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        nextContainer.setVisibility(View.VISIBLE);
        questionContainer.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        micIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_module_crowdsource_selfie_icon));
    }

    /**
     * The finger lifted before recording began: the countdown is already removed by the caller,
     * so this clears the flags and shows the recording limit again. Nothing is recorded.
     */
    final void cancelRecording() {
        countingDown = false;
        recordingStarted = false;
        handler.removeCallbacks(recordingTask);
        recorder.stopRecording();
        showRecordingLimit();
    }

    /**
     * Creates a fresh MediaPlayer on the file the recorder wrote, switching the icon to stop
     * first. The completion listener is set before start so that the end of playback is reported.
     */
    final void startPlayback() {
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback_stop));
        player = new MediaPlayer();

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(Environment.getExternalStorageDirectory() + "/cs_sample.mp3");
            player.prepare();
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            releasePlayer();
            playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback));
        }
    }

    /**
     * Does nothing when player is null, so onPause, onDestroy and reset can each call it without
     * checking. player is null afterwards in every case.
     */
    private void releasePlayer() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
        getActivity().setVolumeControlStream(AudioManager.STREAM_RING);

        releasePlayer();
    }

    @Override
    public void onPause() {
        // Pausing drops playback and the pending countdown tick. A take under way is ended rather
        // than resumed, while a countdown that has not reached recording leaves countingDown true
        // and countdown unchanged.
        super.onPause();

        releasePlayer();

        handler.removeCallbacks(countdownTask);

        // The recording is finished only while it is under way.
        if (recordingStarted) {
            stopRecording();
            // Clearing this keeps onResume from restarting the countdown after a take stopped
            // here.
            countingDown = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A countdown paused before recording began carries on from where it stopped.
        if (countingDown && !recordingStarted) {
            handler.postDelayed(countdownTask, 0);
        }
    }

    /**
     * Returns the screen to its pre-recording state after a take: clears recordingFinished, drops
     * any player, restores the question, help text, play and mic icons, and hides the next
     * controls. It leaves countingDown, recordingStarted and the recorded file untouched.
     */
    public void reset() {
        recordingFinished = false;

        releasePlayer();

        countdownHeader.setVisibility(View.VISIBLE);
        showRecordingLimit();
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_module_crowdsource_record_playback));

        nextContainer.setVisibility(View.GONE);
        questionContainer.setVisibility(View.VISIBLE);
        recordButtonContainer.setVisibility(View.VISIBLE);

        helpText.setText(StringResourceLookup.getString(getActivity().getString(R.string.crowdsource_press_and_hold)));
        helpText.setVisibility(View.VISIBLE);
        micIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_module_crowdsource_mic));
    }

    /**
     * Builds the header from two localized strings around the number. With 30 it reads the "you
     * have" text, then 30, then the "seconds to record" text.
     */
    final void showRecordingLimit() {
        String stringYouHave = StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_you_have));
        String stringSecondsToRecord = StringResourceLookup.getString(getActivity().getResources().getString(R.string.crowdsource_seconds_to_record));
        countdownHeader.setText(stringYouHave + " " + audioTimeSeconds + " " + stringSecondsToRecord);
    }

    /**
     * Recolours the background layer of the record button: mode 1 gives green and any other value
     * gives red. The button's drawable must be a LayerDrawable whose layer with id background is a
     * GradientDrawable, or the casts throw ClassCastException.
     */
    private void setRecordButtonColor(int mode) {

        LayerDrawable layerDrawableSource = (LayerDrawable) recordButton.getDrawable();
        GradientDrawable shape = (GradientDrawable) layerDrawableSource.findDrawableByLayerId(R.id.background);

        if (mode == 1) {
            shape.setColor(getResources().getColor(R.color.module_crowdsource_record_button_green));
        } else {
            shape.setColor(getResources().getColor(R.color.module_crowdsource_record_button_red));
        }
    }
}
