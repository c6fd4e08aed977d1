package dradevex.co.nz.fragment.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import dradevex.co.nz.auth.RetryListener;
import dradevex.co.nz.explore.TrackedFragment;
import dradevex.co.nz.manager.PageViewReporter;

/**
 * Base of the audio player: streams one track at a time with MediaPlayer and tells its listener
 * when the track plays, pauses or stops. A track that fails is handed to the retry listener once,
 * until the next stop. When the speaker is not allowed, audio goes to the earpiece. Each track is
 * reported as viewed through its view report link, with the time it played.
 */
public abstract class BasePlayerFragment extends TrackedFragment implements View.OnTouchListener, PlaybackListener,
        RetryListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    private MediaPlayer player;
    private PlaybackState state = PlaybackState.STOPPED;
    private PlaybackListener playbackListener = this;
    private RetryListener retryListener = this;
    private PageViewReporter viewReporter;
    private boolean retried = false;

    /**
     * Stops the current track and starts loading this one; it plays once prepared.
     */
    protected void play(String audioUrl, PlaybackListener playbackListener, RetryListener retryListener, boolean speaker, String viewReportLink)
    {
        release();
        this.playbackListener = playbackListener;
        this.retryListener = retryListener;

        if(!TextUtils.isEmpty(viewReportLink))
        {
            viewReporter = new PageViewReporter(viewReportLink, getActivity());
        }

        player = new MediaPlayer();
        player.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        state = PlaybackState.LOADING;

        try
        {
            player.setDataSource(audioUrl);
            player.prepareAsync();
        }
        catch (Exception e)
        {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Releases the track, without telling the listener; a failure after this is retried again.
     */
    public void stop()
    {
        release();
        retried = false;
    }

    /**
     * Releases the track and sends its view report.
     */
    private void release()
    {
        if(player != null)
        {
            player.release();
            player = null;
        }

        setState(PlaybackState.STOPPED);

        if(viewReporter != null)
        {
            viewReporter.reportView();
            viewReporter = null;
        }
    }

    /**
     * A loading track cannot pause, so it stops.
     */
    public void pause()
    {
        if(state == PlaybackState.PLAYING)
        {
            player.pause();
            setState(PlaybackState.PAUSED);
            playbackListener.onPaused();
        }
        else if(state == PlaybackState.LOADING)
        {
            stop();
            playbackListener.onStopped();
        }
    }

    /**
     * A paused or ended track plays on; a released one is asked for again through the retry
     * listener.
     */
    public void resume()
    {
        if(player == null)
        {
            retryListener.onRetry();
        }
        else if(state != PlaybackState.LOADING)
        {
            player.start();
            setState(PlaybackState.PLAYING);
            playbackListener.onPlaying();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        mp.start();
        setState(PlaybackState.PLAYING);
        playbackListener.onPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        setState(PlaybackState.STOPPED);
        playbackListener.onStopped();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        release();

        if(retried)
        {
            playbackListener.onStopped();
        }
        else
        {
            retried = true;
            retryListener.onRetry();
        }

        return true;
    }

    /**
     * The view timer runs while the track plays.
     */
    private void setState(PlaybackState newState)
    {
        if(viewReporter != null && state != newState)
        {
            if(state == PlaybackState.PLAYING)
            {
                viewReporter.stopViewTimer();
            }
            else if(newState == PlaybackState.PLAYING)
            {
                viewReporter.startViewTimer();
            }
        }

        state = newState;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stop();
    }
}
