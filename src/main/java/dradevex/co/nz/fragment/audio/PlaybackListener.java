package dradevex.co.nz.fragment.audio;

/**
 * Hears the playing, paused and stopped states of a player's track.
 */
public interface PlaybackListener
{
    void onPlaying();

    void onPaused();

    void onStopped();
}
